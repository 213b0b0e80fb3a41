/*
 * Swings an item in like a door hinged on its left edge: the pivot sits at x 0 and mid-height, and
 * the item starts edge-on at 90 on Y before turning back to 0; position and direction are ignored.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateYFromLeft implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        item.setPivotX(0);
        item.setPivotY(item.getHeight() / 2);
        item.setRotationY(90);
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationYBy(-90);
    }
}
