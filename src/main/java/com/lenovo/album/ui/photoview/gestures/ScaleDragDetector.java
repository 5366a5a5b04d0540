/*
 * Turns raw touch events into drag, fling and pinch callbacks for one OnGestureListener. Each
 * event goes to a ScaleGestureDetector for pinches, then the centre of the fingers still down is
 * tracked. A move past the touch slop starts a drag; from then on each move sends the centre's
 * change to onDrag unless a pinch is in progress. On lifting the last finger after a drag, a fast
 * enough release velocity is sent to onFling. setOnGestureListener must be called before touches
 * arrive, since the listener is used without a null check.
 */
package com.lenovo.album.ui.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Finds drags, flings and pinches in touch events and hands them to the OnGestureListener. A drag
 * follows the centre of the fingers; it starts once they have moved past the touch slop.
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Distance in pixels the fingers' centre must move from where it was before a drag is
     * reported.
     */
    private final float mTouchSlop;
    /**
     * Smallest release speed, in pixels per second, that counts as a fling.
     */
    private final float mMinimumVelocity;
    private OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastX;
    private float mLastY;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // Returning false makes ScaleGestureDetector keep its previous span, so
                        // the next good event's factor includes this step's movement.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pinch detector gets every event first, so isInProgress below already reflects this
        // event.
        mScaleDetector.onTouchEvent(ev);
        // The centre of the fingers that stay down: a lifted finger no longer counts.
        int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mIsDragging = false;
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger is added or lifted, the centre jumps; re-basing here stops that
                // jump from being reported as a drag.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!mIsDragging) {
                    // The last position is not updated before the slop is passed, so small moves
                    // add up from the touch-down point. With slop 16, a total move of (10, 12) is
                    // about 15.6 and does not start a drag. Once started, dragging lasts until the
                    // gesture ends.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // During a pinch the centre still updates but is not sent as a drag, so the
                    // picture does not jump when the pinch ends.
                    if (!mScaleDetector.isInProgress()) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastX = x;
                    mLastY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // 1000 gives pixels per second, the same unit as the minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    float vy = mVelocityTracker.getYVelocity();
                    // A fling needs only one axis fast enough; the other axis's velocity is passed
                    // along as it is.
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
                        mListener.onFling(mLastX, mLastY, vx, vy);
                    }
                }
                // Fall through: the gesture is over.
            case MotionEvent.ACTION_CANCEL:
                // The tracker is returned to the pool after each gesture; a new one is obtained on
                // the next ACTION_DOWN.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mIsDragging = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the detector keeps receiving the rest of the gesture.
        return true;
    }
}
