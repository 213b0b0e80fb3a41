package com.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.b.a.s;

import java.io.File;

/**
 * 
 * Creates and starts a request queue backed by a disk cache.
 * 
 */
public class p {

	public static s a(Context context) {

		return a(context, null);

	}

	public static s a(Context context, j stack) {

		// The disk cache lives in a "volley" subdirectory of the app cache directory.
		File cacheDir = new File(context.getCacheDir(), "volley");

		String userAgent = "volley/0";

		try {

			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// The user agent becomes package/versionCode. If the lookup fails, it stays
			// "volley/0".
			userAgent = packageName + "/" + info.versionCode;

		}
		catch (PackageManager.NameNotFoundException e) {

		}

		// A stack passed in by the caller is used as is. The user agent only reaches the stack
		// built below API 9.
		if (stack == null) {

			if (Build.VERSION.SDK_INT >= 9) {

				stack = new k();

			}
			else {

				// Below API level 9 the AndroidHttpClient based stack is used.
				stack = new g(AndroidHttpClient.newInstance(userAgent));

			}

		}

		a network = new a(stack);

		s queue = new s(new d(cacheDir), network);
		queue.a();

		return queue;

	}

}
