package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class AlternateSlide implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        // even positions slide in from the left, odd ones from the right
        int side = position % 2 == 0 ? -1 : 1;
        item.setTranslationX(side * item.getWidth());
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        // An absolute target of 0 serves both sides, whichever way position parity pushed the
        // start.
        animator.translationX(0);
    }
}
