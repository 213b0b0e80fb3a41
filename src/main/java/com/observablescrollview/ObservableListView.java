/*
 * Computes a pixel scroll offset, which ListView itself does not expose, by remembering the height
 * of each row it has laid out and adding up those above the first visible row. Each scroll event
 * from the listener set in init runs onListScrolled, which updates the offset, passes it to the
 * callbacks and then records the direction. dispatchTouchEvent brackets each touch: down sets
 * firstScroll and dragging, move stops the chosen parent from intercepting, and up or cancel
 * clears dragging and reports the last direction.
 */
package com.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tracks its scroll offset in pixels and reports it, with the touch phases, to
 * ObservableScrollViewCallbacks.
 */
public class ObservableListView extends ListView {

    private ObservableScrollViewCallbacks callbacks;
    private ViewGroup touchInterceptionViewGroup;
    /**
     * Height plus divider for every row position laid out so far, keyed by adapter position; a row
     * never laid out reads as 0.
     */
    private final SparseIntArray childHeights = new SparseIntArray();
    private int scrollY;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Set through super so every scroll recomputes the offset; a later setOnScrollListener
        // call on this list replaces this listener, and the offset then stops updating.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled();
            }
        });
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The view group kept from taking the touch stream while the list is being dragged.
     */
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.touchInterceptionViewGroup = viewGroup;
    }

    public int getCurrentScrollY() {
        return scrollY;
    }

    private void onListScrolled() {
        View firstChild = getChildAt(0);
        // An empty list has no child, so the offset and direction keep their old values.
        if (firstChild == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            childHeights.put(first + i, getChildAt(i).getHeight() + getDividerHeight());
        }
        // Example: with no top padding, rows 0 and 1 cached as 100 and 120, first visible row 2
        // and its top at -30, the offset is 30 + 220 = 250.
        int y = getPaddingTop() - firstChild.getTop();
        for (int p = 0; p < first; p++) {
            y += childHeights.get(p);
        }
        int prevScrollY = scrollY;
        scrollY = y;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        // Only the first scroll event after a down touch reports firstScroll as true; events after
        // lift, such as a fling, report dragging false.
        firstScroll = false;
        // The direction is set after the callback, so it compares this event with the one before;
        // 250 then 260 gives UP.
        if (prevScrollY < scrollY) {
            scrollState = ScrollState.UP;
        } else if (scrollY < prevScrollY) {
            scrollState = ScrollState.DOWN;
        } else {
            scrollState = ScrollState.STOP;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Set before super dispatches, so scroll events raised by this touch already see
                // them.
                firstScroll = true;
                dragging = true;
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchInterceptionViewGroup != null) {
                    touchInterceptionViewGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before the callback, which gets the direction of the last scroll event.
            dragging = false;
            if (callbacks != null) {
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return handled;
    }
}
