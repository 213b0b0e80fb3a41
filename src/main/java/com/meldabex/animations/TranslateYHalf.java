/*
 * Slides an item half its height toward its place, from the side given by scrollDirection. Integer
 * division truncates, so height 75 with direction 1 starts at 37 and moves back by 37 to 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class TranslateYHalf implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        item.setTranslationY(item.getHeight() / 2 * scrollDirection);
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.translationYBy(-item.getHeight() / 2 * scrollDirection);
    }
}
