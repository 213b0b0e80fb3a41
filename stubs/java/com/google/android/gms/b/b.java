package com.google.android.gms.b;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Stand-in for Google Play services' push-messaging client (GoogleCloudMessaging, not served):
 * registration hands out the id kept for this install by the InstanceID stand-in.
 */
public class b {

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    /** The client instance (getInstance). */
    public static b a(Context context) {
        return new b(context);
    }

    /** Registers for the given sender and returns the registration id (register). */
    public String a(String senderId) throws IOException {
        return InstanceID.getInstance(context).getId();
    }

    /** The message type of a received push: gcm, send_error or deleted_messages (getMessageType). */
    public String a(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
