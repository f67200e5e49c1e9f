// Stand-in for Google Play services' GoogleCloudMessaging (not served by Maven Central); no server: send() answers through the app's own GCM listener service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Upstream sending. With no GCM server the message goes nowhere; the app's service for
 * com.google.android.c2dm.intent.RECEIVE gets what GCM would send back: a "send_event", or a
 * "send_error" "MessageTooBig" when the data is over GCM's 4096 bytes.
 */
public class GoogleCloudMessaging {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_MESSAGE_ID = "google.message_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_FROM = "from";
    static final String TYPE_SEND_EVENT = "send_event";
    static final String TYPE_SEND_ERROR = "send_error";
    static final String TYPE_DELETED = "deleted_messages";

    private static final int MAX_SIZE = 4096;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Sends data to "to" under msgId; the outcome reaches the listener service. */
    public void send(String to, String msgId, Bundle data) throws IOException {
        int size = 0;
        for (String key : data.keySet()) {
            size += key.getBytes(StandardCharsets.UTF_8).length
                    + String.valueOf(data.get(key)).getBytes(StandardCharsets.UTF_8).length;
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE_ID, msgId);
        if (size > MAX_SIZE) {
            intent.putExtra(EXTRA_MESSAGE_TYPE, TYPE_SEND_ERROR);
            intent.putExtra(EXTRA_ERROR, "MessageTooBig");
        } else {
            intent.putExtra(EXTRA_MESSAGE_TYPE, TYPE_SEND_EVENT);
        }
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service != null) {
            intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
            context.startService(intent);
        }
    }
}
