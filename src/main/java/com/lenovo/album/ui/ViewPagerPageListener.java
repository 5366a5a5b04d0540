package com.lenovo.album.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the pager's scroll state; when a scroll settles, the start and end flags are cleared.
 */
class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    private final AlbumViewPager pager;

    ViewPagerPageListener(AlbumViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // AlbumViewPager.onPageScrolled reads this to tell a user drag apart.
        pager.scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Clearing on idle allows the end callback to fire again on the next drag.
            pager.reachedStart = false;
            pager.reachedEnd = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
