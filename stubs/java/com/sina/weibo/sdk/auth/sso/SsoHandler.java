/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

/** Weibo's sign-in handler: a() takes the result of the sign-in activity; no screen signs in. */
public class SsoHandler {

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
