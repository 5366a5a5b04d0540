/*
 * Contract for a touch handler that reports scaling and dragging state and forwards gestures to
 * one listener.
 */
package com.lenovo.album.ui.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势检测器接口，用于检测各种手势并将事件转发给listener
 */
public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();
    
    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

}
