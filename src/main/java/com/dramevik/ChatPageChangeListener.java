/*
 * Brings the chat screen's toolbar back into view whenever the pager settles on a page; scroll
 * progress and scroll-state changes are ignored.
 */
package com.dramevik;

import androidx.viewpager.widget.ViewPager;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {

    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showToolbar();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
