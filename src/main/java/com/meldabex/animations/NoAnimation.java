/*
 * Leaves items untouched: both methods are empty, so an item keeps whatever state it already has
 * and nothing is animated.
 */
package com.meldabex.animations;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meldabex.ItemAnimation;

public class NoAnimation implements ItemAnimation {

	@Override
	public void setInitialState(View item, int position, int scrollDirection) {

	}

	@Override
	public void animateTo(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {

	}
}
