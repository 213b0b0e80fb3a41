/*
 * Brings the homework screen's header back into view whenever the pager settles on a page; scroll
 * progress and scroll-state changes are ignored.
 */
package com.dramevik;

import androidx.viewpager.widget.ViewPager;

class HomeWorkPageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeWorkActivity activity;

    HomeWorkPageChangeListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showHeader();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
