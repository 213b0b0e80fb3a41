package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the design library's NavigationView (not served): a scrolling column with the
 * app:headerLayout view on top and one row (icon and title) per item of the app:menu resource.
 */
public class NavigationView extends ScrollView implements View.OnClickListener {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    /** Listener for taps on the menu rows. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout content;
    private final Menu menu;
    private int headerCount;
    private ColorStateList itemIconTint;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int headerLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "headerLayout", 0);
        if (headerLayout != 0) {
            content.addView(LayoutInflater.from(context).inflate(headerLayout, content, false));
            headerCount = 1;
        }
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        showItems();
    }

    /** The header view at the given index. */
    public View getHeaderView(int index) {
        return index < headerCount ? content.getChildAt(index) : null;
    }

    public void setItemIconTintList(ColorStateList tint) {
        itemIconTint = tint;
        showItems();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View row) {
        if (listener != null) {
            listener.onNavigationItemSelected((MenuItem) row.getTag());
        }
    }

    private void showItems() {
        content.removeViews(headerCount, content.getChildCount() - headerCount);
        addRows(menu);
    }

    private void addRows(Menu items) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(48));
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setCompoundDrawablePadding(dp(32));
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTintList(itemIconTint);
                row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            content.addView(row);
            if (item.hasSubMenu()) {
                addRows(item.getSubMenu());
            } else {
                row.setTag(item);
                row.setOnClickListener(this);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
