package com.meldabex;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * An animation run on a grid item as it scrolls into view; scrollDirection is 1 for an item
 * arriving at the bottom (scrolling down the grid) and -1 for one arriving at the top.
 */
public interface ItemAnimation {

    /**
     * Puts the item in the state the animation starts from.
     */
    void setInitialState(View item, int position, int scrollDirection);

    /**
     * Sets on the item's animator the values the item animates to.
     */
    void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
