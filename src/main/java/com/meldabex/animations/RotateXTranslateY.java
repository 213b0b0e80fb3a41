/*
 * Tips an item in about its center along X while it slides back by one height, with
 * scrollDirection choosing the side. Height 80 and direction -1 start at rotation -90 and offset
 * -80; animateTo adds 90 and 80, ending both at 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateXTranslateY implements ItemAnimation {

    @Override
    public void setInitialState(View item, int position, int scrollDirection) {
        item.setPivotX(item.getWidth() / 2);
        item.setPivotY(item.getHeight() / 2);
        item.setRotationX(90 * scrollDirection);
        item.setTranslationY(item.getHeight() * scrollDirection);
    }

    @Override
    public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationXBy(-90 * scrollDirection).translationYBy(-item.getHeight() * scrollDirection);
    }
}
