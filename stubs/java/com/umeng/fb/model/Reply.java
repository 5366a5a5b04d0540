/*
 * Stand-in for Umeng feedback's reply (the service cannot be had here, see README): a message of
 * the user's and whether it has been sent.
 */
package com.umeng.fb.model;

public class Reply {
    public final String content;
    boolean sent;

    Reply(String content) {
        this.content = content;
    }

    public boolean isSent() {
        return sent;
    }

    @Override
    public String toString() {
        return content;
    }
}
