package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the vendor's home page in a browser. */
public class SiteLauncher {

	public static void openHomePage(Context context) {
		// Throws ActivityNotFoundException when no installed app handles the view intent.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/")));
	}
}
