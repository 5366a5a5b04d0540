/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api;

/** A single-item message of the old API. */
public class h {
    public ImageObject a;
}
