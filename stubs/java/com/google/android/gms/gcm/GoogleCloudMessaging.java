package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Stand-in for Google Play services' push-messaging client (GoogleCloudMessaging, not served):
 * registration hands out the id kept for this install by the InstanceID stand-in.
 */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Registers for the given senders and returns the registration id. */
    public String register(String... senderIds) throws IOException {
        return InstanceID.getInstance(context).getId();
    }

    /** The message type of a received push: gcm, send_error or deleted_messages. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
