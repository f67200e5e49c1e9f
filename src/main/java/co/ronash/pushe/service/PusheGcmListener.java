/*
 * Each GCM callback builds a new MessageReceiver on the application context and forwards to it, so
 * no state is kept between callbacks; the sender id passed to onMessageReceived is ignored.
 */
package co.ronash.pushe.service;

import android.os.Bundle;

import co.ronash.pushe.upstream.MessageReceiver;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * The library's GCM listener: hands GCM's callbacks to MessageReceiver.
 */
public class PusheGcmListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        new MessageReceiver(getApplicationContext()).onMessageReceived(data);
    }

    @Override
    public void onDeletedMessages() {
        // Called when GCM has dropped messages that were pending for this device.
        new MessageReceiver(getApplicationContext()).onMessageDeleted();
    }

    @Override
    public void onMessageSent(String msgId) {
        new MessageReceiver(getApplicationContext()).onUpstreamSent(msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        new MessageReceiver(getApplicationContext()).onUpstreamError(msgId, error);
    }
}
