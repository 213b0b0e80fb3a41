package com.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 
 * Creates and starts a request queue backed by a disk cache.
 * 
 */
public class p {

	public static RequestQueue a(Context context) {

		return a(context, null);

	}

	public static RequestQueue a(Context context, HttpStack stack) {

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

				stack = new HurlStack();

			}
			else {

				// Below API level 9 the AndroidHttpClient based stack is used.
				stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));

			}

		}

		Network network = new BasicNetwork(stack);

		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		queue.start();

		return queue;

	}

}
