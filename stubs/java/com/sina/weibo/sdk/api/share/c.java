/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

/** Weibo's reply: b is the error code (0 success, 1 cancel, 2 failure), c the message. */
public class c {
    public String a;
    public int b;
    public String c;
}
