/*
 * Receives the downloaded profile photo, saves it under the given file name, records the saved
 * path in user preferences and refreshes the drawer header and toolbar images.
 */
package com.dramevik;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.app.util.ImageUtils;
import com.app.util.UserPrefs;

class HomeProfilePhotoCallback implements Response.Listener<Bitmap> {

    final HomeActivity activity;
    final String fileName;

    HomeProfilePhotoCallback(HomeActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Bitmap bitmap) {

        try {
            String localPath = ImageUtils.saveBitmap(activity, bitmap, fileName);
            UserPrefs.savePhotoLocal(activity, localPath);
            activity.refreshDrawerHeaderImage();
            activity.refreshToolbarImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
