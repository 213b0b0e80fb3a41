/*
 * Slides an item in from the left: it starts one full width to the left, and animateTo moves it to
 * translation 0; position and scrollDirection are ignored.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class SlideInFromLeft implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        item.setTranslationX(-item.getWidth());
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.translationX(0);
    }
}
