/*
 * Stand-in for Umeng's feedback agent (the service cannot be had here, see README): one default
 * conversation for the app, synced with FeedbackServer.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation defaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }

    public void sync() {
        defaultConversation.sync(null);
    }

    public void setUserInfo(UserInfo info) {
        FeedbackServer.setUserInfo(info);
    }
}
