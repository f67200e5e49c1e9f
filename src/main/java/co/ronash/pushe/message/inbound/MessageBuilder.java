package co.ronash.pushe.message.inbound;

import co.ronash.pushe.notification.Pack;

/**
 * Turns a message payload into the typed message of its MessageType.
 */
public interface MessageBuilder {
    MessageResponse build(Pack data);
}
