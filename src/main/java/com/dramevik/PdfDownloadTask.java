/*
 * Downloads a result PDF on a background thread and then opens it. onPreExecute shows dialog 0,
 * doInBackground streams the URL in params[0] into an app-named folder on external storage as
 * resultKey plus .pdf while publishing percentages, onProgressUpdate passes them to the download
 * dialog, and onPostExecute opens the file or shows an error toast.
 */
package com.dramevik;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

//Downloads a result PDF and opens it
class PdfDownloadTask extends AsyncTask<String, String, String> {

    final ResultActivity activity;

    PdfDownloadTask(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            URL downloadUrl = new URL(params[0]);
            // This connection is used only to read the content length; the bytes themselves come
            // from openStream below, a second request to the same URL.
            URLConnection connection = downloadUrl.openConnection();
            connection.connect();

            // used to show a 0-100% progress bar; a length of -1 (unknown) or 0 shows none
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    activity.getString(R.string.app_name));


            if (!dir.exists()) {
                dir.mkdirs();
            }

            // openPdf builds this same path on its own, so both must change together; a repeated
            // download for the same resultKey overwrites the earlier file.
            File file = new File(dir, activity.resultKey + ".pdf");
            OutputStream output = new FileOutputStream(file.getAbsolutePath());

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // total is a long, so total * 100 cannot overflow; after 512000 of 2048000 bytes
                // the published value is "25".
                total += count;

                // publishing the progress....
                if (fileLength > 0)
                    publishProgress("" + (int) (total * 100 / fileLength));
                // Writes only count bytes, since the last read may fill less of the 1024-byte
                // buffer.
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure is logged and returned, so onPostExecute tells the user instead of
            // opening the file.
            Log.e("Error: ", "" + e.getMessage());
            return "" + e;
        }

        // Null once the file is saved; openPdf rebuilds the file path itself and ignores this value.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        // Any non-null result is an exception's text, which the user never sees; a generic message
        // is shown instead.
        if (result == null)
            openPdf(result);
        else {
            Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            try {
                // dismissDialog throws if dialog 0 was never shown, so the call is guarded.
                activity.dismissDialog(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showDialog(0);

    }

    @Override
    protected void onProgressUpdate(String... values) {

        updateProgress(values);
    }

    // Open Pdf FIle
    protected void openPdf(String result) {
        try {

            activity.dismissDialog(0);
            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    activity.getString(R.string.app_name));

            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, activity.resultKey + ".pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // With FLAG_ACTIVITY_NO_HISTORY the viewer is not kept on the back stack once the user
            // leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateProgress(String... values) {
        // Each value is the decimal string published in doInBackground, parsed back into an int
        // from 0 to 100.
        activity.downloadDialog.setProgress(Integer
                .parseInt(values[0]));
    }


}
