/*
 * Stand-in for Umeng's update agent (the service cannot be had here, see README): forceUpdate
 * compares the installed version code with the one the stand-in service publishes and answers the
 * listener later on the main thread, as the real check answers over the network.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static int publishedVersionCode;
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;
    private static String slotId;

    /** Sets the version code that the stand-in update service publishes as the latest. */
    public static void publish(int versionCode) {
        publishedVersionCode = versionCode;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setDefault() {
        autoPopup = true;
        slotId = null;
        listener = null;
    }

    public static void setSlotId(String id) {
        slotId = id;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        final int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final int latest = publishedVersionCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean hasUpdate = latest > installed;
                if (listener != null) {
                    listener.onUpdateReturned(hasUpdate ? 0 : 1, new UpdateResponse(hasUpdate, latest));
                }
            }
        });
    }
}
