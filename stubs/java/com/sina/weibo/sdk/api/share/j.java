/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.i;

/** A request of the new API. */
public class j extends BaseRequest {
    public i b;

    @Override
    String kind() {
        return "multi";
    }

    @Override
    ImageObject image() {
        return b.b;
    }
}
