package com.lenovo.album.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells the pager's OnPageScrolledEndListener, once per drag, when the user drags on towards a
 * page after the last one.
 */
class ViewPagerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final AlbumViewPager pager;

    ViewPagerGestureListener(AlbumViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A positive distanceX means the finger moved left, towards a page after the last one.
        if (pager.getAdapter() != null && distanceX > 0 && !pager.reachedEnd
                && pager.getCurrentItem() == pager.getAdapter().getCount() - 1
                && pager.onPageScrolledEndListener != null) {
            // Setting the flag first keeps later scroll events in the same drag from calling the
            // listener again.
            pager.reachedEnd = true;
            pager.onPageScrolledEndListener.onPageScrolledEnd();
        }
        // This returns false; the pager ignores the detector's result anyway.
        return false;
    }
}
