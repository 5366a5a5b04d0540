package com.lenovo.album.ui.photoview.gestures;

/**
 * Callback when the user flings, drags or scales the image
 */
public interface OnGestureListener {

    /**
     * dx and dy are the movement since the previous drag callback, not since the gesture began.
     */
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * scaleFactor is relative to the previous scale callback; focusX and focusY give the point to
     * scale around.
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

}
