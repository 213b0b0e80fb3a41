/*
 * Pops an item in from its center: setInitialState shrinks it to 0.01 on both axes, and animateTo
 * scales both axes back to 1.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class ScaleIn implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(item.getWidth() / 2);
		item.setPivotY(item.getHeight() / 2);
		item.setScaleX(0.01f);
		item.setScaleY(0.01f);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.scaleX(1f).scaleY(1f);
	}
}
