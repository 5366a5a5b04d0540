/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.ImageObject;

/** A request of the old API. */
public class h extends BaseRequest {
    public com.sina.weibo.sdk.api.h b;

    @Override
    String kind() {
        return "single";
    }

    @Override
    ImageObject image() {
        return b.a;
    }
}
