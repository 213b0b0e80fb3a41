/*
 * Receives the downloaded profile photo for the profile screen, saves it under the given file
 * name, stores the saved path in user preferences and reloads the cached image.
 */
package com.dramevik;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.app.util.ImageUtils;
import com.app.util.UserPrefs;

class ProfilePhotoCallback implements Response.Listener<Bitmap> {

    final ProfileActivity activity;
    final String fileName;

    ProfilePhotoCallback(ProfileActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Bitmap bitmap) {

        String localPath = ImageUtils.saveBitmap(activity, bitmap, fileName);
        UserPrefs.savePhotoLocal(activity, localPath);
        activity.loadCachedImage();

    }
}
