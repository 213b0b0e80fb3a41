package com.dramevik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * This BroadcastReceiver receives GCM push notifications and starts up a service
 * to display those notifications in the notification bar.
 */
public class GcmBroadcastReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {

  /**
   * Sends the GCM intent to the service and holds a wake lock until GCMNotificationIntentService
   * releases it.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Explicitly specify that GCMNotificationIntentService will handle the intent.
    startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(),
        GCMNotificationIntentService.class.getName())));
    // RESULT_OK marks the broadcast as handled.
    setResultCode(Activity.RESULT_OK);
  }
}
