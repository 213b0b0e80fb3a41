package com.app.util;

import android.content.Context;
import android.content.res.Configuration;

/** Whether the screen is a tablet's (screen layout size large or bigger). */
public class ScreenUtils {

	public static boolean isTabletScreen(Context context) {
		// The mask keeps only the size bits. The size constants rise with size, so LARGE and
		// XLARGE both count as tablet.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
