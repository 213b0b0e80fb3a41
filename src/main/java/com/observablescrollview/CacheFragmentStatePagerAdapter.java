package com.observablescrollview;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter that keeps the fragment shown at each page, so screens can reach
 * the pages that are alive with getItemAt.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps each page index to its live fragment. Entries are added on create or restore and
     * removed on destroy, so the map holds only pages the pager keeps.
     */
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no saved fragment for the position. Subclasses
        // build the page in createItem.
        Fragment fragment = createItem(position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Also records fragments the pager restored from saved state without calling getItem.
        Object item = super.instantiateItem(container, position);
        pages.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry stops getItemAt from returning a destroyed page and stops this map
        // from holding its fragment.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment at the page, or null when the pager holds none there.
     */
    public Fragment getItemAt(int position) {
        return pages.get(position);
    }

    protected abstract Fragment createItem(int position);
}
