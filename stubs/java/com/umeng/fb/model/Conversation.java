/*
 * Stand-in for Umeng feedback's conversation (the service cannot be had here, see README): it
 * keeps the user's replies and, on sync, sends those not yet sent to FeedbackServer.
 */
package com.umeng.fb.model;

import com.umeng.fb.FeedbackServer;
import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();

    public void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (!reply.sent) {
                FeedbackServer.receive(reply);
                reply.sent = true;
                sent.add(reply);
            }
        }
        if (listener != null) {
            listener.onSendUserReply(sent);
            // Always empty here; Umeng delivers developer replies from its service.
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }
}
