package co.ronash.pushe.controller;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.PusheListenerService;
import co.ronash.pushe.message.ResponseData;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.notification.Pack;

/**
 * Hands a custom-JSON message to the app's PusheListenerService (the service whose intent filter
 * has the action co.ronash.pushe.RECEIVE): the payload's "json" and the whole payload.
 */
public class CustomMessageHandler implements PushHandler {
    private final Context context;

    public CustomMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageResponse message) {
        if (message instanceof ResponseData) {
            return; // the server's answer to an upstream "t3": nothing for the app
        }
        Pack json = message.getData().getPack("json");
        Intent intent = new Intent(PusheListenerService.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PusheListenerService.EXTRA_MESSAGE, json == null ? "{}" : json.toJsonString());
        intent.putExtra(PusheListenerService.EXTRA_CONTENT, message.getData().toJsonString());
        context.startService(intent);
    }
}
