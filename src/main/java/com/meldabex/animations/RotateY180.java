package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateY180 implements ItemAnimation {

	/**
	 * Starts the item turned 180 on Y; animateTo adds 180 times scrollDirection, so direction 1
	 * ends at 360 and -1 at 0.
	 */
	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setRotationY(180);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.rotationYBy(180 * scrollDirection);
	}
}
