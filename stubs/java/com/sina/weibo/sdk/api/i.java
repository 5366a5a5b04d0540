/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api;

/** A multi-item message of the new API. */
public class i {
    public ImageObject b;
}
