/*
 * Builds list tab fragments for a pager whose titles come from the list given at construction, one
 * page per title.
 */
package com.dramevik;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ui.fragments.ListTabFragment;
import com.observablescrollview.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

class TabPagerAdapter extends CacheFragmentStatePagerAdapter {

    private int initialPosition;
    /**
     * Static, so each new adapter replaces the titles that every instance reads; elements must be
     * CharSequence values such as String for the cast in getPageTitle.
     */
    private static ArrayList titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList titles) {
        super(fm);
        TabPagerAdapter.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public void setInitialPosition(int value) {
        this.initialPosition = value;
    }

    @Override
    protected Fragment createItem(int position) {
        Fragment fragment = new ListTabFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_TAB_INDEX", position);
        // Any positive initial position adds flag 1, so setInitialPosition must run before the
        // pages are created.
        if (initialPosition > 0) {
            args.putInt("ARG_INITIAL_POSITION", 1);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
