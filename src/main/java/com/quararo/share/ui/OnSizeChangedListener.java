package com.quararo.share.ui;

/**
 * Told the new size of a RotateLayout.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
