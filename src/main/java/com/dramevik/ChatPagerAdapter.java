/*
 * Supplies the chat screen's two tabs, titled from string resources, and creates a fresh chat tab
 * fragment for each position.
 */
package com.dramevik;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ui.fragments.ChatTabFragment;
import com.observablescrollview.CacheFragmentStatePagerAdapter;

class ChatPagerAdapter extends CacheFragmentStatePagerAdapter {

    private int initialPosition;
    /**
     * Filled once when the class loads, using ChatActivity.activityInstance, so that instance must
     * already exist the first time the adapter is used.
     */
    private static String[] titles = { ChatActivity.activityInstance.getString(R.string.my_chat),
            ChatActivity.activityInstance.getString(R.string.compose) };

    public ChatPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public void setInitialPosition(int value) {
        this.initialPosition = value;
    }

    @Override
    protected Fragment createItem(int position) {

        Fragment fragment = new ChatTabFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_TAB_INDEX", position);
        // Any positive value set through setInitialPosition adds the flag as 1; after
        // setInitialPosition(2), createItem(0) gets tab index 0 and flag 1.
        if (initialPosition > 0) {
            args.putInt("ARG_INITIAL_POSITION", 1);
        }
        fragment.setArguments(args);
        return fragment;

    }
}
