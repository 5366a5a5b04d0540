/*
 * Lays out its first child and shows it rotated by 0, 90, 180 or 270 degrees, swapping width and
 * height for 90 and 270. AppConfig.USE_VIEW_ROTATION picks the mode. In one mode onMeasure sets
 * the child's rotation and translation. In the other, dispatchDraw rotates the canvas and
 * dispatchTouchEvent maps touches back through the inverse transform. setOrientation reduces the
 * angle modulo 360 and requests a new layout so measure and draw pick it up.
 */
package com.quararo.share.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quararo.share.util.AppConfig;
import com.quararo.share.util.MotionEventUtil;

public class RotateLayout extends ViewGroup {

    /**
     * Set in onFinishInflate and used unchecked in measure and layout, so the layout must have a
     * child.
     */
    protected View content;
    private OnSizeChangedListener sizeChangedListener;
    /**
     * Reused for each event; setTranslate resets it before postRotate adds the rotation.
     */
    private Matrix touchMatrix = new Matrix();

    /**
     * Degrees; measure handles only 0, 90, 180 and 270 and gives any other value a size of 0x0.
     */
    private int orientation;

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AppConfig.USE_VIEW_ROTATION) {
            super.dispatchDraw(canvas);
        } else {
            // For 90, a content point (x, y) is drawn at (y, height - x), so the child's origin
            // lands at the bottom-left and its top edge runs up the left side.
            canvas.save();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            switch (orientation) {
                case 90:
                    canvas.translate(0, height);
                    break;
                case 180:
                    canvas.translate(width, height);
                    break;
                case 270:
                    canvas.translate(width, 0);
                    break;
                case 0:
                    canvas.translate(0, 0);
                    break;
            }
            canvas.rotate(-orientation, 0, 0);

            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!AppConfig.USE_VIEW_ROTATION) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Inverse of the draw transform; for 90, screen point (0, 0) becomes (0, -height) and
            // then (height, 0), the content point drawn there.
            switch (orientation) {
                case 90:
                    touchMatrix.setTranslate(0, -height);
                    break;
                case 180:
                    touchMatrix.setTranslate(-width, -height);
                    break;
                case 270:
                    touchMatrix.setTranslate(-width, 0);
                    break;
                case 0:
                    touchMatrix.setTranslate(0, 0);
                    break;
            }
            touchMatrix.postRotate(orientation);
            // The transformed event, not the original, goes to the superclass.
            ev = MotionEventUtil.transform(ev, touchMatrix);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if (!AppConfig.USE_VIEW_ROTATION && orientation != 0) {
            // The child's dirty rectangle is in unrotated coordinates and no longer matches where
            // it is drawn, so the whole layout is redrawn.
            dirty.set(0, 0, getWidth(), getHeight());
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (AppConfig.USE_VIEW_ROTATION) {
            // Pivot at the top-left so setRotation in onMeasure turns about the same point the
            // translations assume.
            content.setPivotX(0);
            content.setPivotY(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left;
        int top;
        int right;
        int bottom;
        int width = r - l;
        int height = b - t;
        switch (orientation) {
            case 90:
            case 270:
                left = 0;
                top = 0;
                // The child keeps its unrotated box: a 1080x1920 layout gives the child 1920 wide
                // by 1080 high.
                right = left + height;
                bottom = top + width;
                content.layout(left, top, right, bottom);
                break;
            case 180:
            case 0:
                content.layout(0, 0, width, height);
                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w, h;
        switch (orientation) {
            case 90:
            case 270:
                // The specs are passed swapped, and the child's size is swapped back; a 1920x1080
                // child gives a 1080x1920 layout.
                measureChild(content, heightMeasureSpec, widthMeasureSpec);
                w = content.getMeasuredHeight();
                h = content.getMeasuredWidth();
                break;
            case 180:
            case 0:
                measureChild(content, widthMeasureSpec, heightMeasureSpec);
                w = content.getMeasuredWidth();
                h = content.getMeasuredHeight();
                break;
            default:
                w = 0;
                h = 0;
                break;
        }
        setMeasuredDimension(w, h);
        if (AppConfig.USE_VIEW_ROTATION) {
            switch (orientation) {
                case 0:
                    content.setTranslationX(0);
                    content.setTranslationY(0);
                    break;
                case 90:
                    content.setTranslationX(0);
                    // As in dispatchDraw, the child is shifted down by h and then turned -90
                    // degrees about its top-left pivot.
                    content.setTranslationY(h);
                    break;
                case 180:
                    content.setTranslationX(w);
                    content.setTranslationY(h);
                    break;
                case 270:
                    content.setTranslationX(w);
                    content.setTranslationY(0);
                    break;
            }
            content.setRotation(-orientation);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangedListener != null) {
            // Forwards only the new size.
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setOrientation(int orientation, boolean animate) {
        // 450 becomes 90, but -90 stays -90 in Java, which no case handles.
        orientation = orientation % 360;
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap delay.
        return false;
    }
}
