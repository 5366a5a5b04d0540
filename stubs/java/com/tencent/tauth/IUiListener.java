/*
 * Stand-in for the QQ SDK (not served, see README): it reaches QQ by an intent to its package
 * and reads QQ's reply from the activity result.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
