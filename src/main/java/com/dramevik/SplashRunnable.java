/*
 * Looks up the main screen's title and tag views and posts a NoOpRunnable two seconds later.
 */
package com.dramevik;

import android.os.Handler;
import android.widget.TextView;

class SplashRunnable implements Runnable {
    final MainActivity mainActivity;
    SplashRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        TextView titleText = (TextView) mainActivity.findViewById(R.id.main_textview_title);
        TextView detailText = (TextView) mainActivity.findViewById(R.id.main_textview_tag);
        // Handler() uses the current thread's Looper, so run needs a Looper thread.
        Handler handler = new Handler();
        handler.postDelayed(new NoOpRunnable(this), 2000L);
    }
}
