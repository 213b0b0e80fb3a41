/*
 * Turns incoming cloud messages into status-bar notifications, using the intents that
 * GcmBroadcastReceiver hands over through startWakefulService. onHandleIntent picks a branch by
 * message type, and each branch ends in showNotification, which posts under one fixed id. After
 * the branches it calls completeWakefulIntent so the receiver's wake lock is released.
 */
package com.dramevik;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMNotificationIntentService extends IntentService {

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    private NotificationManager notificationManager;

    private void showNotification(String title,String message)
    {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // create the pending intent and add to the intent
        Intent intent = new Intent(this, MainActivity.class);

        // Tapping the notification opens MainActivity; request code 0 and flags 0 are passed
        // unchanged.
        PendingIntent notifyIntent = PendingIntent.getActivity(this,0,intent,0);


        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setSmallIcon(R.drawable.logo);
        nb.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));

        nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The collapsed text and the expanded big-text style both show title and message joined by
        // a newline, under the app name as heading.
        nb.setContentTitle(getApplicationContext().getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle()
                .bigText(title+"\n"+message)).setContentText(title+"\n" + message);
        nb.setContentIntent(notifyIntent);
        // Every notification uses id 11, so each new message replaces the one shown before.
        notificationManager.notify(11, nb.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        // When the extras are empty no branch runs and no notification is posted; only the wake
        // lock is released.
        if (!extras.isEmpty() ) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type.
             **/
            if ("send_error".equals(messageType)) {

                showNotification("Send error: ", extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                showNotification("Deleted messages on server: ", extras.toString());
                // If it's a regular GCM message, do some work.
            } else if ("gcm".equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i = 0; i < 3; i++) {
                    // The loop runs three times with a 5000 ms sleep each, so a "gcm" message
                    // waits about 15 seconds before its notification. An interrupt is swallowed
                    // and the loop goes on.
                    Log.i("GCMIntentSer", "Working... " + (i + 1)
                            + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i("GCMIntentSer", "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.

                String message = extras.getString("msg");
                // The "type" extra becomes the title and the "msg" extra becomes the body.
                showNotification(extras.getString("type"),message);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }
}
