/*
 * Stand-in for Umeng update's answer (the service cannot be had here, see README).
 */
package com.umeng.update;

public class UpdateResponse {
    public final boolean hasUpdate;
    public final int versionCode;

    UpdateResponse(boolean hasUpdate, int versionCode) {
        this.hasUpdate = hasUpdate;
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "hasUpdate=" + hasUpdate + " versionCode=" + versionCode;
    }
}
