package com.lenovo.album.ui;

/**
 * Told when the user keeps dragging past the last page of an AlbumViewPager.
 */
public interface OnPageScrolledEndListener {
    /**
     * Called at most once per drag, until the pager's scroll goes idle again.
     */
    void onPageScrolledEnd();
}
