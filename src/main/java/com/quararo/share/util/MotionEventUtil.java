package com.quararo.share.util;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class MotionEventUtil {

    /**
     * Returns a copy of the event with the matrix applied to its coordinates.
     */
    public static MotionEvent transform(MotionEvent event, Matrix matrix) {
        // The event passed in is left unchanged. The caller owns the copy and should recycle it.
        MotionEvent copy = MotionEvent.obtain(event);
        copy.transform(matrix);
        return copy;
    }
}
