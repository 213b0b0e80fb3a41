package com.observablescrollview;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Small helpers for the scroll-aware screens.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * Clamps value into the range from minValue to maxValue.
     */
    public static float getFloat(float value, float minValue, float maxValue) {
        // Example: 5 in the range 0 to 3 gives 3, and -1 gives 0. If minValue exceeds maxValue,
        // maxValue wins.
        return Math.min(maxValue, Math.max(minValue, value));
    }

    /**
     * Runs the task once, after the next layout of the view.
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running so that later layouts, which fire this again, do not
                // rerun the task.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                runnable.run();
            }
        });
    }
}
