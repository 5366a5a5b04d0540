package com.melvabex.util;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Returns a new copy whose longer side is maxSide pixels, keeping the aspect ratio.
	 */
	public static Bitmap reduceBitmap(Bitmap bitmap, int maxSide) {
		// Small bitmaps are enlarged too. E.g. 4000x3000 with maxSide 1000 → scale 0.25 →
		// 1000x750.
		float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// No side drops below one pixel. E.g. 5000x2 to 1000 gives 1000x0.4, which rounds to 0 and
		// is kept as 1000x1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public static void closeSilently(Closeable c) {
		// null is accepted and ignored.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// Nothing to do: the stream is no longer used.
		}
	}
}
