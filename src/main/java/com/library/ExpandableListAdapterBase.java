package com.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of the adapters shown in an AnimatedExpandableListView: the list's child calls are served
 * by getRealChildrenCount and getRealChildView.
 */
public abstract class ExpandableListAdapterBase extends BaseExpandableListAdapter {

    public abstract int getRealChildrenCount(int groupPosition);

    public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent);

    /**
     * Subclasses give the child count through getRealChildrenCount, not by overriding this.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return getRealChildrenCount(groupPosition);
    }

    /**
     * Child views come only from getRealChildView; the arguments are passed through unchanged.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }
}
