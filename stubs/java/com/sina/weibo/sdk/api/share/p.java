/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Makes the share API; Weibo's API level is the installed app's version code. */
public class p {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";

    public static g a(Context context, String appKey) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static class Api implements g {
        private final Context context;
        private final String appKey;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean a() {
            return c() > 0;
        }

        @Override
        public boolean b() {
            return a();
        }

        @Override
        public int c() {
            try {
                return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        @Override
        public boolean d() {
            return a();
        }

        /** A reply from Weibo carries an error code; it goes to the handler. */
        @Override
        public boolean a(Intent intent, f handler) {
            if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            c response = new c();
            response.a = intent.getStringExtra("_weibo_transaction");
            response.b = intent.getIntExtra("_weibo_resp_errcode", -1);
            response.c = intent.getStringExtra("_weibo_resp_errstr");
            handler.a(response);
            return true;
        }

        @Override
        public boolean a(Activity activity, BaseRequest request) {
            Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                    .putExtra("_weibo_appKey", appKey)
                    .putExtra("_weibo_transaction", request.a)
                    .putExtra("_weibo_message_kind", request.kind())
                    .putExtra("_weibo_message_image", request.image().imageData)
                    .putExtra("_weibo_message_thumb", request.image().thumbData);
            activity.startActivity(intent);
            return true;
        }
    }
}
