// Stand-in for Google Play services' GcmListenerService (not served by Maven Central); a Service that hands GCM's intents to its callbacks.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes a com.google.android.c2dm.intent.RECEIVE intent and calls, on a background thread, the
 * callback its "message_type" names: none - a downstream message (its String extras, "from"
 * apart), "deleted_messages", "send_event" or "send_error" (with "google.message_id", "error").
 */
public abstract class GcmListenerService extends Service {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(intent);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String type = intent.getStringExtra(GoogleCloudMessaging.EXTRA_MESSAGE_TYPE);
        String msgId = intent.getStringExtra(GoogleCloudMessaging.EXTRA_MESSAGE_ID);
        if (type == null) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            data.remove(GoogleCloudMessaging.EXTRA_FROM);
            onMessageReceived(intent.getStringExtra(GoogleCloudMessaging.EXTRA_FROM), data);
        } else if (GoogleCloudMessaging.TYPE_DELETED.equals(type)) {
            onDeletedMessages();
        } else if (GoogleCloudMessaging.TYPE_SEND_EVENT.equals(type)) {
            onMessageSent(msgId);
        } else if (GoogleCloudMessaging.TYPE_SEND_ERROR.equals(type)) {
            onSendError(msgId, intent.getStringExtra(GoogleCloudMessaging.EXTRA_ERROR));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A downstream message from a sender. */
    public void onMessageReceived(String from, Bundle data) {
    }

    /** The server dropped messages it could not deliver. */
    public void onDeletedMessages() {
    }

    /** An upstream message was sent. */
    public void onMessageSent(String msgId) {
    }

    /** An upstream message could not be sent. */
    public void onSendError(String msgId, String error) {
    }
}
