/*
 * Stand-in for Umeng update's callback (the service cannot be had here, see README). Status 0:
 * update available, 1: none.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
