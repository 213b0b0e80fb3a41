/*
 * Fades an item in: setInitialState makes it fully transparent, and animateTo sets a 1500 ms
 * duration on the given animator and animates alpha to 1.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class FadeIn implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        item.setAlpha(0f);
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.setDuration(1500).alpha(1f);
    }
}
