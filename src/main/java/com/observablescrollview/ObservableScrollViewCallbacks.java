package com.observablescrollview;

/**
 * Receives the scroll offset and the touch phases of an ObservableListView.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * scrollY is in pixels from the list top, and firstScroll marks the first report of a touch.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
