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

    /** Sets the version code that the stand-in update service publishes as the latest. */
    public static void publish(int versionCode) {
        publishedVersionCode = versionCode;
    }

    /** No dialog is shown by the stand-in, so the popup setting changes nothing. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setDefault() {
        listener = null;
    }

    /** The stand-in service has one slot, so the id changes nothing. */
    public static void setSlotId(String id) {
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
                    // Only 0 or 1 here; Umeng also reports no-wifi and timeout.
                    listener.onUpdateReturned(hasUpdate ? 0 : 1, new UpdateResponse(hasUpdate, latest));
                }
            }
        });
    }
}
