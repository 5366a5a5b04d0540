/*
 * Stand-in for the WeChat SDK (not served, see README): it reaches WeChat by an intent to its
 * package and reads WeChat's reply from the intent that opens the app's wxapi entry.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
