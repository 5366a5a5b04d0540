/*
 * Three matrices position the picture. The base matrix fits it, centred, inside the padded view.
 * The second matrix holds the user's zoom and pan, and the drawn matrix is the base followed by
 * the second. Touches go to a tap detector and then to ScaleDragDetector, which calls back onDrag,
 * onFling and onScale. Each callback edits the second matrix, pulls the picture back into bounds
 * and redraws. update refits the picture and drops any zoom; it runs on creation, when a PhotoView
 * gets a new picture, and when the view changes size.
 */
package com.lenovo.album.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lenovo.album.ui.photoview.gestures.OnGestureListener;
import com.lenovo.album.ui.photoview.gestures.ScaleDragDetector;

/**
 * Zooms and moves the picture of an ImageView: the picture is fitted to the view, a pinch scales
 * it between 1 and 3 times when scaling is allowed, and a zoomed picture follows drags and flings
 * inside the view's bounds. A tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        View.OnLayoutChangeListener {
    /**
     * Upper limit of the user zoom, measured against the fitted size, so a fitted picture can grow
     * to three times that size and no more.
     */
    private static final float MAX_SCALE = 3f;
    /** A fling moves the picture as far as it would travel in this many seconds. */
    private static final float FLING_SECONDS = 0.1f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    private final ImageView mImageView;
    private final ScaleDragDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    /**
     * Maps the picture's intrinsic size onto the padded view, centred, keeping its aspect ratio;
     * left as identity while the view or picture has no size.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan only. getScale reads it, and only this matrix is changed by gestures.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Rebuilt as base then user matrix before each use, so it always reflects both.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private boolean mCanScale = true;
    private OnViewTapListener mViewTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // setImageMatrix only takes effect with the MATRIX scale type, so this is required for any
        // fitting or zoom to show.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Takes over the view's touch listener; onTouch returns true, so the view consumes every
        // touch itself.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (mViewTapListener != null) {
                            mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                        }
                        return true;
                    }
                });
        // Lets the PhotoView call update whenever a new drawable is set, so a new picture is
        // refitted and the old zoom dropped.
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(this);
        }
        // Before layout the view's width and height are 0, so this leaves the base matrix as
        // identity; onLayoutChange refits once a real size arrives.
        update();
    }

    public void setCanScale(boolean canScale) {
        mCanScale = canScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    /** The zoom of the picture over its fitted size. */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Reads only the X scale of the user matrix. This stands for the zoom because onScale
        // always scales both axes by the same factor and nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the picture's corners through the drawn matrix, giving its on-screen rectangle,
        // which may run past the view edges when zoomed.
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Fits the picture to the view again and drops any zoom. */
    public void update() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Without a picture, a padded size, or a positive intrinsic size (some drawables report
        // -1), the picture keeps its natural size at the top left.
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // Refitting does not notify the matrix listener; only gestures do.
        apply(false);
    }

    private void apply(boolean notify) {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
        RectF rect = getDisplayRect();
        if (notify && mMatrixChangeListener != null && rect != null) {
            mMatrixChangeListener.onMatrixChanged(rect);
        }
    }

    /** Centres a picture smaller than the view and keeps a larger one covering it. */
    private void keepInBounds() {
        // The drawn matrix is rebuilt first because the caller has just changed the user matrix,
        // and the rectangle must reflect that change.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Each axis is corrected on its own, so a picture wider than the view but shorter than it
        // is held at the sides and centred vertically.
        mSuppMatrix.postTranslate(shift(rect.left, rect.right, mImageView.getWidth()),
                shift(rect.top, rect.bottom, mImageView.getHeight()));
    }

    /**
     * Example with size 100: a picture spanning 10 to 60 fits, and shifts by (100 - 50) / 2 - 10 =
     * 15 to span 25 to 75. A picture spanning 20 to 220 shifts by -20 so its left edge meets the
     * view. One spanning -120 to 80 shifts by 20 so its right edge meets the view.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        // A zoomed picture or a pinch keeps the touches from the pager, which would turn the page.
        if (parent != null && mCanScale && (getScale() > 1f || mScaleDragDetector.isScaling()
                || ev.getPointerCount() > 1)) {
            // At scale 1, with one finger and no pinch, the parent may still intercept, so a plain
            // swipe turns the page. setCanScale(false) also leaves every touch to the parent.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see each event; taps are reported even when the drag detector also acts
        // on the same touch.
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At the fitted size, drags and flings leave the picture still.
        if (getScale() > 1f) {
            mSuppMatrix.postTranslate(dx, dy);
            keepInBounds();
            apply(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fling becomes one instant jump: 2000 px/s becomes a 200 px move, still clamped to the
        // bounds, with no animation.
        onDrag(velocityX * FLING_SECONDS, velocityY * FLING_SECONDS);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (!mCanScale) {
            return;
        }
        float scale = getScale();
        // Example: at 2.5 with factor 1.5 the target is 3.75, clamped to 3, so the matrix scales
        // by 3 / 2.5 = 1.2 about the fingers. At 1 with factor 0.8 the target stays 1, so nothing
        // shrinks below fitted.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        apply(true);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits the picture and drops the zoom; a view that merely moves
        // keeps it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
