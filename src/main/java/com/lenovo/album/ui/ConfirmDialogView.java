/*
 * Builds and shows a confirmation dialog entirely in its constructor. A RotateDialog is created on
 * the details layout, given the message and both buttons, styled with the dialog backgrounds and
 * turned to the given orientation. After that, the instance only wraps the dialog so callers can
 * dismiss it, check whether it shows, and turn it again.
 */
package com.lenovo.album.ui;

import android.app.Activity;

import com.lenovo.album.R;

/**
 * Asks to confirm an action in a rotating overlay: Cancel, or a touch outside, closes it; OK runs
 * the action.
 */
public class ConfirmDialogView {
    private RotateDialog mRotateDialog;

    public ConfirmDialogView(Activity activity, String message, String cancelText, String okText,
            Runnable onOk, int orientation) {
        mRotateDialog = new RotateDialog(activity, R.layout.rotate_details_dialog);
        // The cancel action is this object's dismiss. onOk is handed to the dialog as it is and is
        // not wrapped with a dismiss here.
        mRotateDialog.showAlertDialog(message, cancelText, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, okText, onOk, false, true);
        mRotateDialog.setBottomBg(activity.getResources().getDrawable(R.drawable.shape_album_dialog_bottom_left),
                activity.getResources().getDrawable(R.drawable.shape_album_dialog_bottom_right));
        mRotateDialog.setBackground(activity.getResources().getDrawable(R.drawable.shape_album_dialog));
        // Animation is off here, so the dialog first appears already turned rather than spinning
        // into place.
        setOrientationIndicator(orientation, false);
    }

    public void dismiss() {
        mRotateDialog.dismissDialog();
    }

    public boolean isShowing() {
        return mRotateDialog.isShowing();
    }

    public void setOrientationIndicator(int orientation, boolean animation) {
        mRotateDialog.setOrientation(orientation, animation);
    }
}
