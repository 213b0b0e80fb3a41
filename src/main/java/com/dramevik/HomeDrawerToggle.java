/*
 * Keeps the toolbar's drawer toggle in step with the home screen's navigation drawer, and hides
 * the soft keyboard each time the drawer finishes opening.
 */
package com.dramevik;

import android.app.Activity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles action in the navigation drawer
 */
class HomeDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity activity;

    HomeDrawerToggle(HomeActivity activity, Activity mActivity, DrawerLayout mDrawerLayout,
                     Toolbar mToolbar, int drawer_open, int drawer_closed) {

        // The first activity argument drives the toggle itself, while the home activity is stored
        // separately for the keyboard lookup in onDrawerOpened.
        super(mActivity, mDrawerLayout, mToolbar, drawer_open, drawer_closed);

        this.activity = activity;

    }

    /**
     * Called when drawer is closed
     */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    /**
     * Called when a drawer is opened
     */
    @Override
    public void onDrawerOpened(View drawerView) {

        super.onDrawerOpened(drawerView);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is;
        // flag 0 asks for no special hide behavior.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus
                    .getWindowToken(), 0);
        }

    }
}
