package com.melvabex.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Rounds the sensor angle to the nearest quarter turn (0, 90, 180 or 270), keeps it in the
 * activity's orientation field and tells the activity when it changes.
 */
public class CameraOrientationListener extends OrientationEventListener {
	private final CameraOriActivity mActivity;
	/** The last value reported; the first reading is always reported. */
	private int mReported = -1;

	public CameraOrientationListener(Context context, CameraOriActivity activity, int rate) {
		super(context, rate);
		mActivity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// This value is reported when the device lies flat. The last rounded value is kept.
		if (orientation == ORIENTATION_UNKNOWN) {
			return;
		}
		// E.g. 44 → 0, 46 → 90, 226 → 270, and 316 → 360, which is folded to 0.
		int rounded = (((orientation + 45) / 90) * 90) % 360;
		// The field is written on every reading, but the activity is told only when the value
		// changes.
		mActivity.orientation = rounded;
		if (rounded != mReported) {
			mReported = rounded;
			mActivity.onOrientationChanged(rounded);
		}
	}
}
