/*
 * Grows, brightens and slides an item in: it starts at 0.7 scale, half alpha and half a height
 * below or above by scrollDirection. Integer division keeps both moves equal; height 101 gives 50
 * out and 50 back.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class ScaleFadeTranslate implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {
		item.setPivotX(item.getWidth() / 2);
		item.setPivotY(item.getHeight() / 2);
		item.setScaleX(0.7f);
		item.setScaleY(0.7f);
		item.setTranslationY(item.getHeight() / 2 * scrollDirection);
		item.setAlpha(0.5f);
	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.translationYBy(-item.getHeight() / 2 * scrollDirection)
				.scaleX(1f).scaleY(1f).alpha(1f);
	}
}
