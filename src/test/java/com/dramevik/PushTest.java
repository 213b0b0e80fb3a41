/*
 * Sends a push broadcast with a "type" and "msg" and checks it reaches the notification service,
 * which posts a notification under the expected id whose text is the type and message on two lines
 * and whose tap opens MainActivity.
 */
package com.dramevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification that opens the app. */
public class PushTest extends SchoolTest {

    @Test
    public void pushMessageBecomesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("type", "Attendance").putExtra("msg", "Asha was absent on 9 December.");
        // The broadcast carries the push receive action and the app's package as its category; the
        // main looper is idled next so the receiver runs.
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), work.getComponent().getClassName());
        // The service is created and onHandleIntent called directly on the test thread, so the
        // notification is posted before the next line.
        Robolectric.buildService(GCMNotificationIntentService.class, work).create().get().onHandleIntent(work);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertEquals("Attendance\nAsha was absent on 9 December.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
