package com.dramevik;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the library toolbar again whenever another page is selected, so it is visible after a
 * swipe.
 */
class LibraryPageChangeListener implements ViewPager.OnPageChangeListener {

    final LibraryActivity activity;

    LibraryPageChangeListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

        activity.showToolbar();
    }

    @Override
    public void onPageScrolled(int i1, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
