/*
 * Reads and writes bitmaps under the app's private files directory, clips a bitmap to rounded
 * corners, and queues a download into the public Downloads directory. saveBitmap and
 * decodeBitmapFile resolve the same relative name against getFilesDir, so the name one returns can
 * be passed to the other.
 */
package com.app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Bitmaps kept in the app's files, rounded corners, and file downloads through DownloadManager. */
public class ImageUtils {

	public static Bitmap decodeBitmapFile(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		// A missing file, or a directory with that name, gives null without trying to decode.
		if (!file.isFile())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static String saveBitmap(Context context, Bitmap bitmap, String name) {
		try {
			File file = new File(context.getFilesDir(), name);
			// Creates any subdirectories in the name first, so a name such as a/b.png can be
			// written.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// Returns the relative name rather than the full path, ready to store and later pass
			// to decodeBitmapFile. Null means the write failed.
			return name;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		// An opaque rounded rectangle is drawn first. SRC_IN then keeps the bitmap's pixels only
		// where that shape exists, so the corners outside the radius stay transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static void downloadFile(Context context, String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(new File(fileName).getName());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// fileName is relative to the public Downloads directory, while the title uses only its
		// last path segment.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
