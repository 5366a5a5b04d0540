/*
 * Stand-in for the GPUImage library's off-screen renderer (no GPU or EGL here, see README): the
 * image passes through unfiltered, as a new bitmap that the caller owns.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    public GPUImage(Context context) {
    }

    /** The stand-in renders nothing, so the filter does not change the result. */
    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
