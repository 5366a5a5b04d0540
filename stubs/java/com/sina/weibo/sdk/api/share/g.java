/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * The share API: a() Weibo is installed, b() it takes requests, c() its API level, d() registers
 * the app, a(Intent, f) hands a reply to the handler, a(Activity, request) sends a request.
 */
public interface g {
    boolean a();

    boolean b();

    int c();

    boolean d();

    boolean a(Intent intent, f handler);

    boolean a(Activity activity, BaseRequest request);
}
