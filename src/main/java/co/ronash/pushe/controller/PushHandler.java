package co.ronash.pushe.controller;

import co.ronash.pushe.message.inbound.MessageResponse;

/**
 * Does what a received message of one type asks.
 */
public interface PushHandler {
    void handle(MessageResponse message);
}
