/*
 * Feeds the library ViewPager one LibraryListFragment per title, passing the tab index in the
 * fragment's arguments. setInitialPosition only affects fragments created after it is called.
 */
package com.dramevik;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ui.fragments.LibraryListFragment;
import com.observablescrollview.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Library pager: one LibraryListFragment tab for each category name.
 */
class CategoryPagerAdapter extends CacheFragmentStatePagerAdapter {

    private int initialPosition;
    private ArrayList titles;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title must be a CharSequence, and the page count follows the list size.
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
        Fragment fragment = new LibraryListFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_TAB_INDEX", position);
        // Any positive initial position stores 1, not the value itself. Zero or a negative value
        // leaves the key out.
        if (initialPosition > 0) {
            args.putInt("ARG_INITIAL_POSITION", 1);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
