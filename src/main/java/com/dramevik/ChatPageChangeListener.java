package com.dramevik;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the chat toolbar again whenever a different page is selected, so it is visible after a
 * swipe.
 */
class ChatPageChangeListener implements ViewPager.OnPageChangeListener {

    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int state) {
        activity.showToolbar();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
