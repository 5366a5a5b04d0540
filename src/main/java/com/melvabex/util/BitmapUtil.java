package com.melvabex.util;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * Returns a new copy whose longer side is maxSide pixels; the caller may recycle it without
	 * touching the source.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
		Bitmap scaled = ImageUtil.reduceBitmap(bitmap, maxSide);
		// createScaledBitmap hands back the source itself when the size is unchanged. A mutable
		// copy is made then, so the result is never the source.
		return scaled == bitmap ? bitmap.copy(bitmap.getConfig(), true) : scaled;
	}
}
