/*
 * Starts an item turned by 80 on X, 70 times scrollDirection on Y and 10 in plane, and animateTo
 * subtracts those same amounts so every rotation ends at 0.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class RotateXYZ implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(item.getWidth() / 2);
		item.setPivotY(item.getWidth() / 2);
		item.setRotationX(80);
		item.setRotationY(70 * scrollDirection);
		item.setRotation(10);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.rotationXBy(-80).rotationYBy(-70 * scrollDirection).rotationBy(-10);
	}
}
