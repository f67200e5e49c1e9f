package co.ronash.pushe.controller;

import android.content.Context;

/**
 * Gives the handler of one message type.
 */
public interface ResponseDispatcher {
    PushHandler resolve(Context context);
}
