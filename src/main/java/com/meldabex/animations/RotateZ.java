/*
 * Swings an item into place about its top-left corner, starting rotated 70 times scrollDirection
 * in plane; animateTo subtracts the same amount, so rotation ends at 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateZ implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(0);
		item.setPivotY(0);
		item.setRotation(70 * scrollDirection);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.rotationBy(-70 * scrollDirection);
	}
}
