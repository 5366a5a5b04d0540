/*
 * Stand-in for the QQ SDK (not served, see README): it reaches QQ by an intent to its package
 * and reads QQ's reply from the activity result.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
