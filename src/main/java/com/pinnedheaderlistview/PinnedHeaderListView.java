/*
 * On every scroll, updateHeader finds the section of the first visible row, builds, measures and
 * lays out that section's header when the section changes, and works out how far to shift it up
 * when the next header row comes near; dispatchDraw then paints it over the rows. The header view
 * is never added as a child: it is measured, laid out and drawn by hand, so it gets no touch
 * events.
 */
package com.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of a SectionedBaseAdapter that keeps the header of the topmost section drawn at its
 * top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter sectionedAdapter;
    private View header;
    private int headerSection = -1;
    private int headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracting the list's own header views turns the first visible index into an
                // adapter position; a list header at the top gives a negative value, which hides
                // the pinned header.
                updateHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter turns pinning off, and the reset keeps a header from the old adapter
        // from being drawn.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        header = null;
        headerSection = -1;
        super.setAdapter(adapter);
    }

    private void updateHeader(int first, int visibleCount) {
        // The header is hidden while a list header or footer row is first, or when no row is
        // visible.
        if (sectionedAdapter == null || first < 0 || first >= sectionedAdapter.getCount() || visibleCount == 0) {
            header = null;
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        if (header == null || section != headerSection) {
            // Passing null as convertView builds a new view on each section change, so the pinned
            // header never shares a view with a row.
            header = sectionedAdapter.getSectionHeaderView(section, null, this);
            headerSection = section;
            // A null header draws nothing, and as header stays null the next scroll asks the
            // adapter again.
            if (header == null) {
                return;
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // The width matches the list's content area; the height is exact when the layout
            // params give a positive size, otherwise the header takes the height it wants.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        headerOffset = 0;
        // Only the first header row below the top row counts. Example: a 48 px header with the
        // next header row's top at 30 gives an offset of -18, so the pinned header ends at 30 and
        // looks pushed up.
        for (int i = 1; i < visibleCount; i++) {
            if (first + i < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(first + i)) {
                View next = getChildAt(i);
                int top = next.getTop() - getPaddingTop();
                if (top < header.getMeasuredHeight()) {
                    headerOffset = top - header.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the header lies on top, clipped to its own bounds.
        super.dispatchDraw(canvas);
        if (header != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
            canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
            header.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
