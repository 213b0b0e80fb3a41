/*
 * Mirrors the double-height flip: the item starts rotated by 135 times scrollDirection and offset
 * by minus two heights times it. With direction -1 and height 50 it starts at -135 and 100, ending
 * at 0 and 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateXTranslateNegative implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(item.getWidth() / 2);
		item.setPivotY(item.getHeight() / 2);
		item.setRotationX(135 * scrollDirection);
		item.setTranslationY(-item.getHeight() * 2 * scrollDirection);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.rotationXBy(-135 * scrollDirection).translationYBy(item.getHeight() * 2 * scrollDirection);
	}
}
