/*
 * Flips an item in along X while it slides back from two heights away, with scrollDirection
 * setting the side. For example, height 100 and direction 1 start at rotation -135 and offset 200,
 * and both return to 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateXTranslateDouble implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(item.getWidth() / 2);
		item.setPivotY(item.getHeight() / 2);
		item.setRotationX(-135 * scrollDirection);
		item.setTranslationY(item.getHeight() * 2 * scrollDirection);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.rotationXBy(135 * scrollDirection).translationYBy(-item.getHeight() * 2 * scrollDirection);
	}
}
