/*
 * Builds one tab per page title of the ViewPager's adapter inside a horizontal scroll view and
 * keeps the tabs, an underline indicator and the scroll position in step with the pager.
 * setCustomTabView, setDistributeEvenly and setOnPageChangeListener only take effect if called
 * before setViewPager, which rebuilds the tabs and installs InternalPageChangeListener on the
 * pager. Pager callbacks then flow through that listener into TabStrip.onPageChanged, which moves
 * the indicator, and scrollToTab, which moves the scroll view, before being forwarded to the
 * client's listener. Tab taps go the other way, calling setCurrentItem on the pager.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs over a ViewPager: one tab per page title, an indicator under the selected tab
 * that follows the pager's scrolling, and a tab tap selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds one child view per page, in page order, so a page index is also the tab's child index.
     */
    private final TabStrip tabStrip;
    /**
     * Space, in pixels, left to the left of a scrolled-to tab so part of the previous tab stays
     * visible.
     */
    private final int titleOffset;
    /**
     * Zero means no custom layout, and populateTabStrip then builds a plain centred TextView for
     * each tab.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Kept separately because setViewPager replaces the pager's own listener with the internal
     * one, which forwards to this.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which the equal-weight layout of setDistributeEvenly relies on.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Both sizes are converted once here, so later changes in display density are not picked
        // up by this instance.
        titleOffset = dp(24);
        tabStrip = new TabStrip(context, dp(3));
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts density-independent pixels to pixels and truncates; at density 2.0, dp(24) gives 48
     * and dp(3) gives 6.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Each tab is inflated from layoutResId and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read only in populateTabStrip, so tabs already built keep their old layout until
        // setViewPager runs again.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Colours are picked per tab by position modulo the array length; an empty array makes
        // onDraw draw no indicator.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        // Like the custom tab view, this affects only tabs created by a later setViewPager.
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Receives the pager's page changes after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first stops a second call from appending a duplicate row; a null pager leaves
        // the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any listener already set on the pager, so clients must register
            // through setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs, and the indicator is left where it was.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the layout lacks that id, tabTitleView is null and the tab shows no title.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                tabTitleView.setPadding(dp(16), dp(16), dp(16), dp(16));
                tabView = tabTitleView;
            }
            if (distributeEvenly) {
                // Zero width with weight 1 makes the LinearLayout share its width equally among
                // all tabs.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                tabView.setLayoutParams(lp);
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of the index, because the click listener captures it after the loop has
            // moved on.
            final int page = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tabView);
            // Marks only the current page's tab as selected, so selectors in custom layouts start
            // in the right state.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
        // Places the indicator under the current tab at rest, before any scroll callback arrives.
        tabStrip.onPageChanged(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab into view; child positions come from getLeft, so this
            // depends on the strip having been laid out.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The offset is skipped only for the first tab at rest, so it sits flush with the left
            // edge; e.g. tab 2 at left 400 with titleOffset 48 scrolls to 352, tab 0 scrolls to
            // its own left.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The pager's last scroll state, used by onPageSelected to tell a settled selection from
         * one made during a drag or settle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards against pages beyond the tabs built, as when the adapter grows after the
            // strip was populated.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onPageChanged(position, positionOffset);
                View selectedTitle = tabStrip.getChildAt(position);
                // Scrolls further by the fraction already moved across the current tab; at offset
                // 0.5 and width 200 that adds 100 pixels.
                int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
                scrollToTab(position, extraOffset);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the indicator
            // and scroll view, so only an idle selection moves them here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Every tab is updated, so exactly the selected page's tab is left selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs; draws the selected tab's indicator, sliding between tabs while the pager
     * scrolls.
     */
    private static class TabStrip extends LinearLayout {

        /**
         * Reused for every draw; only its colour changes between frames.
         */
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        /**
         * Default indicator colour, used until setSelectedIndicatorColors is called.
         */
        private int[] colors = { 0xFF33B5E5 };
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context, int indicatorThickness) {
            super(context);
            this.indicatorThickness = indicatorThickness;
            // LinearLayout, being a ViewGroup, skips onDraw by default; this turns drawing on so
            // the indicator appears.
            setWillNotDraw(false);
        }

        /**
         * Records the tab being left and how far towards the next one the pager has moved, from 0
         * up to below 1, and redraws.
         */
        void onPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selectedTitle = getChildAt(selectedPosition);
            if (selectedTitle == null || colors.length == 0) {
                return;
            }
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // The colour follows the current tab and is not blended with the next tab's colour
            // while sliding.
            int color = colors[selectedPosition % colors.length];
            // The last tab has no next tab, so there the indicator stays put; otherwise both edges
            // are interpolated, e.g. edges 0–200 and next 200–500 at offset 0.25 give 50–275.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            int height = getHeight();
            // Draws a bar of indicatorThickness pixels along the strip's bottom edge.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
    }
}
