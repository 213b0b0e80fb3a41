package com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list the fee and news screens show; a group tap expands or collapses it.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Each constructor only forwards to ExpandableListView, so inflating from XML works as it does
     * for the base list.
     */
    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
