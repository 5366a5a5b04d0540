/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.ImageObject;

/** A share request: a is its transaction. */
public abstract class BaseRequest {
    public String a;

    abstract String kind();

    abstract ImageObject image();
}
