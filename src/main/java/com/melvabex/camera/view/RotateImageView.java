package com.melvabex.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that turns against the device, so that its picture stays upright.
 */
public class RotateImageView extends ImageView {
	private static final int ANIMATION_MS = 200;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * orientation is the device turn in degrees. The view turns the other way by the same amount.
	 */
	public void setOrientation(int orientation, boolean animation) {
		if (animation) {
			// Rotation animates by value, so going from 270 to 0 turns three quarters back, not
			// one quarter forward.
			animate().rotation(-orientation).setDuration(ANIMATION_MS);
		} else {
			setRotation(-orientation);
		}
	}
}
