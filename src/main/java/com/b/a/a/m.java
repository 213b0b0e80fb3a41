package com.b.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A canned request for getting an image at a given URL and calling back with a
 * decoded Bitmap.
 */
public class m extends Request<Bitmap> {

    /** Timeout in milliseconds for image requests */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /** Default number of retries for image requests */
    private static final int IMAGE_MAX_RETRIES = 2;

    /** Default backoff multiplier for image requests */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    /** Listener that receives the decoded bitmap */
    private final Response.Listener a;

    /** Format to decode the bitmap to */
    private final Bitmap.Config b;

    /** Maximum height, or zero for none */
    private final int d;

    /** Maximum width, or zero for none */
    private final int c;

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object e = new Object();

    /** Decodes an image at the given URL.

     @param url URL of the image
     @param listener Listener to receive the decoded bitmap
     @param maxWidth Maximum width to decode this bitmap to, or zero for none
     @param maxHeight Maximum height to decode this bitmap to, or zero for
     none
     @param decodeConfig Format to decode the bitmap to
     @param errorListener Error listener
     */
    public m(String url, Response.Listener listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {

        // Method 0 is GET
        super(0, url, errorListener);

        // The timeout (1000 ms), retry count (2) and backoff multiplier (2) are applied once, at
        // construction, before any response can arrive.
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS,IMAGE_MAX_RETRIES,IMAGE_BACKOFF_MULT));

        this.a = listener;
        this.b = decodeConfig;
        this.c = maxWidth;
        this.d = maxHeight;

    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /** Largest power of two sample size that still decodes at least to the desired size. */
    static int a(int width, int height, int maxPrimary, int maxSecondary) {

        // The smaller ratio is used so that neither decoded side falls below its target. For
        // 1000x800 with a 300x200 target, min(3.33, 4) gives 3.33, so n is 2.
        double ratio = Math.min((double) width / maxPrimary, (double) height / maxSecondary);

        int n = 1;
        // Doubling while n*2 still fits keeps n a power of two no larger than the ratio. A ratio
        // below 2 leaves n at 1.
        while (n * 2 <= ratio) {
            n *= 2;
        }

        return n;

    }

    /** Computes the desired target size of a decoded bitmap */
    private static int b(int requestedPrimary, int requestedSecondary, int actualPrimary,
                                         int actualSecondary) {

        // If no dominant value at all, just return the actual.
        if ((requestedPrimary == 0) && (requestedSecondary == 0)) {

            return actualPrimary;

        }
        else {

            // Only the secondary bound is set, so the primary side is scaled by the same factor to
            // keep the aspect ratio. Actual 1000x800 with a secondary of 200 gives 0.25, so the
            // result is 250.
            if (requestedPrimary == 0) {

                double ratio = (double) requestedSecondary / (double) actualSecondary;

                return (int) (actualPrimary * ratio);

            }
            else {

                if (requestedSecondary == 0) {

                    // Only the primary bound is set, so it is returned unchanged.
                    return requestedPrimary;

                }
                else {

                    // Both bounds are set, so the image is fitted inside the box with its aspect
                    // ratio kept. Actual 1000x800 with a 300x200 box gives a ratio of 0.8. Since
                    // 300*0.8 = 240 > 200, the result is 200/0.8 = 250.
                    double ratio = (double) actualSecondary / (double) actualPrimary;
                    int resized = requestedPrimary;

                    if ((resized * ratio) > requestedSecondary) {

                        resized = (int) (requestedSecondary / ratio);

                    }

                    return resized;

                }

            }

        }

    }

    /** The real guts of the response parsing. Broken out for readability. */
    private Response<Bitmap> b(NetworkResponse response) {

        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;

        // With no bounds, the image is decoded in one pass in the requested config.
        if ((c == 0) && (d == 0)) {

            decodeOptions.inPreferredConfig = b;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

        }
        else {

            // If we have to resize this image, first get the natural
            // bounds.
            decodeOptions.inJustDecodeBounds = true;
            // In bounds-only mode, only outWidth and outHeight are filled and no pixels are
            // allocated, so the returned value is ignored.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode
            // to.
            int desiredWidth = b(c, d, actualWidth, actualHeight);
            // The arguments are swapped so that the same helper computes the height with height as
            // the primary side.
            int desiredHeight = b(d, c, actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;

            // The sample size keeps the decoded bitmap at least as large as the target, so the
            // next step only ever shrinks it.
            decodeOptions.inSampleSize = a(actualWidth, actualHeight, desiredWidth, desiredHeight);

            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if ((tempBitmap != null) && ((tempBitmap.getWidth() > desiredWidth) || (tempBitmap.getHeight() > desiredHeight))) {

                // The oversized intermediate is recycled at once so that its pixels are freed
                // before the next decode.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();

            }
            else {

                bitmap = tempBitmap;

            }

        }

        if (bitmap == null) {

            // Data that cannot be decoded yields a null bitmap, which is reported as an error
            // built from the response.
            return Response.error(new ParseError(response));

        }
        else {

            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));

        }

    }

    /**
     * The static lock is shared by every instance, so only one image decodes at a time across the
     * process.
     */
    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {

        // Serialize decode requests to avoid too much pressure on VM GC.
        synchronized (e) {

            try {

                return b(response);

            }
            catch (OutOfMemoryError error) {

                // An out-of-memory error becomes an error result instead of crashing the worker.
                // The log records the byte count and getUrl().
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(error));

            }

        }

    }

    /**
     * Delivers the decoded bitmap to the listener.
     */
    protected void deliverResponse(Bitmap response) {

        a.onResponse(response);

    }

}
