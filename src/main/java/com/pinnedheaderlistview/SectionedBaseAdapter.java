/*
 * Flattens sections into one row list: section s takes getCountForSection(s) + 1 rows, its header
 * first. getCount and both position lookups walk the sections from the start on each call, so
 * every lookup costs time in step with the number of sections. getView, getItem, getItemId,
 * getItemViewType and isEnabled route a flat position through these lookups to the section-level
 * abstract methods.
 */
package com.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections flattened into list rows: each section gives a header row, then its
 * items.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * ListView needs view types from 0 to getViewTypeCount() - 1, so these must stay within 0 and
     * 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Whether the item at position in section is enabled (can be tapped).
     */
    public boolean isEnabled(int section, int position) {
        return true;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Each section adds one header row even when it has no items; sections of 2 and 3
            // items give 3 + 4 = 7 rows.
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    /**
     * The section of the row at position (the last section for a row past the end).
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            // With sections of 2 and 3 items, rows 0 to 2 belong to section 0 and rows 3 to 6 to
            // section 1, so position 4 gives 1.
            if (position < end) {
                return s;
            }
            start = end;
        }
        // With no sections this returns -1.
        return getSectionCount() - 1;
    }

    /**
     * The index within its section of the item at position; -1 for a section header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            if (position < end) {
                // Position 4 with sections of 2 and 3 items has start 3, giving 4 - 3 - 1 = 0;
                // position 3 gives -1, its header. A position past the end also gives -1, so
                // isSectionHeader reports it as a header.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item, and their id is -1.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            // Because getItemViewType splits headers from items, each gets a convertView from its
            // own recycle pool.
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never enabled; item rows follow the section-level isEnabled, which is
        // true unless a subclass overrides it.
        return !isSectionHeader(position)
                && isEnabled(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }
}
