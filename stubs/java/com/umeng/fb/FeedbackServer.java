/*
 * Stand-in for Umeng's feedback server (the service cannot be had here, see README): it keeps
 * what the app sent, in this process, where a run can read it back.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackServer {
    private static final List<Reply> received = new ArrayList<Reply>();
    private static UserInfo userInfo;

    private FeedbackServer() {
    }

    public static synchronized void receive(Reply reply) {
        received.add(reply);
    }

    public static synchronized List<Reply> received() {
        return new ArrayList<Reply>(received);
    }

    static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static synchronized UserInfo userInfo() {
        return userInfo;
    }
}
