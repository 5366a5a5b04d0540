/*
 * A ViewPager whose pages are sized to the screen, with width and height swapped when the
 * orientation field is 90 or 270. Swiping can be switched off with setLocked, but every touch
 * still reaches the gesture detector. The gesture and page-change listeners are built with this
 * pager, and reachedStart, reachedEnd and scrollState are package-private so other classes can
 * reach them. setOrientation only stores the value, so it must be called before the next measure
 * pass or setLayoutParams() to take effect.
 */
package com.lenovo.album.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.album.ui.photoview.PhotoView;
import com.lenovo.album.util.AlbumUtil;

public class AlbumViewPager extends ViewPager {

    /**
     * Only stored and returned in this class.
     */
    OnPageScrolledEndListener onPageScrolledEndListener;
    /**
     * Set in onPageScrolled when a drag sits at the first page; this class never clears it.
     */
    boolean reachedStart;
    /**
     * Read in onPageScrolled; this class never assigns it.
     */
    int scrollState;
    private int orientation;
    private Context context;

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * init() uses them.
     */
    GestureDetector.OnGestureListener gestureListener = new ViewPagerGestureListener(
            this);
    private GestureDetector gestureDetector;
    OnPageChangeListener pageChangeListener = new ViewPagerPageListener(this);
    /**
     * When true, both touch methods return false without reaching ViewPager, so paging stops.
     */
    private boolean locked = false;
    boolean reachedEnd;

    public AlbumViewPager(Context context) {
        super(context);
        // init() does not read context; only onMeasure needs it, so assigning it afterwards still
        // works.
        init();
        this.context = context;
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.context = context;
    }

    private void init() {
        // Build.VERSION.SDK is a string, so it is parsed before the comparison.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        gestureDetector = new GestureDetector(gestureListener);
        // ViewPager holds a single listener here, so a later setOnPageChangeListener call replaces
        // this one.
        setOnPageChangeListener(pageChangeListener);
    }

    public OnPageScrolledEndListener getOnPageScrolledEndListener() {
        return onPageScrolledEndListener;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        // The detector is fed before the lock check so gestures are still reported while locked.
        gestureDetector.onTouchEvent(ev);
        if (!locked) {
            // An IllegalArgumentException from ViewPager is printed, and the event is then not
            // intercepted.
            try {
                res = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        return res;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            if (getAdapter() == null) {
                return;
            }
            if (getPageMargin() <= 0) {
                return;
            }
            // Finds the page whose tag equals the current index as an Integer and scrolls so its
            // left edge is the origin; a page at left 2160 gives scrollTo(2160, y).
            View page = findViewWithTag(getCurrentItem());
            if (page != null) {
                int offset = page.getLeft();
                scrollTo(offset, getScrollY());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // The incoming specs are ignored; on a 1080x1920 screen with orientation 90, the pager
        // gets an exact 1920 wide by 1080 high.
        if (orientation == 90 || orientation == 270) {
            width = MeasureSpec.makeMeasureSpec(AlbumUtil.getScreenHeight(),
                    MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(AlbumUtil.getScreenWidth(),
                    MeasureSpec.EXACTLY);
        } else {
            width = MeasureSpec.makeMeasureSpec(AlbumUtil.getScreenWidth(),
                    MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(AlbumUtil.getScreenHeight(),
                    MeasureSpec.EXACTLY);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each RelativeLayout child must hold a view with the resource id named "photoview",
            // cast to PhotoView.
            if (child != null && child instanceof RelativeLayout) {
                child.measure(width, height);
                PhotoView view = (PhotoView) child
                        .findViewById(context.getResources().getIdentifier(
                                "photoview", "id", context.getPackageName()));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Any value other than 0 or 180 takes the swapped branch here.
                if (orientation == 0 || orientation == 180) {
                    params.width = AlbumUtil.getScreenWidth();
                    params.height = AlbumUtil.getScreenHeight();
                } else {
                    params.width = AlbumUtil.getScreenHeight();
                    params.height = AlbumUtil.getScreenWidth();
                }
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(params);
            }
        }
        super.onMeasure(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0 && positionOffsetPixels == 0 && scrollState == SCROLL_STATE_DRAGGING) {
            reachedStart = true;
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return !locked && super.onTouchEvent(ev);
    }

    /**
     * Needs a RelativeLayout parent; a 1080-wide screen with 20 px left and right margins gives a
     * width of 1040.
     */
    public void setLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (orientation == 90 || orientation == 270) {
            params.width = AlbumUtil.getScreenHeight() - params.leftMargin
                    - params.rightMargin;
            params.height = AlbumUtil.getScreenWidth() - params.topMargin
                    - params.bottomMargin;
        } else {
            params.width = AlbumUtil.getScreenWidth() - params.leftMargin
                    - params.rightMargin;
            params.height = AlbumUtil.getScreenHeight() - params.topMargin
                    - params.bottomMargin;
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnPageScrolledEndListener(
            OnPageScrolledEndListener onPageScrolledEndListener) {
        this.onPageScrolledEndListener = onPageScrolledEndListener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
