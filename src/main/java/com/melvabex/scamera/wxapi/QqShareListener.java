/*
 * Turns the QQ share callbacks into long toasts: one text for success, one for cancel, and for an
 * error the deny text followed by the error message.
 */
package com.melvabex.scamera.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.melvabex.scamera.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shows QQ's reply to a share as a toast.
 */
public class QqShareListener implements IUiListener {
	private final Context context;

	public QqShareListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(context, R.string.share_success, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError error) {
		// The message is appended after " : " by string concatenation, so a null errorMessage
		// shows as "null".
		Toast.makeText(context, context.getString(R.string.share_deny) + " : "
				+ error.errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_LONG).show();
	}
}
