package co.ronash.pushe.message.inbound;

import co.ronash.pushe.controller.CustomMessageHandler;
import co.ronash.pushe.controller.NotificationHandler;
import co.ronash.pushe.controller.RegistrationHandler;
import co.ronash.pushe.controller.ResponseDispatcher;
import co.ronash.pushe.message.downstream.NotificationMessage;

/**
 * The message types this library understands, by their numeric code ("t1" or "1" is code 1).
 */
public enum MessageType {
    /** A notification to show. */
    NOTIFICATION(1, NotificationMessage::new, NotificationHandler::new),
    /** Custom JSON for the app's PusheListenerService. */
    CUSTOM_JSON(3, MessageResponse::new, CustomMessageHandler::new),
    /** Registration: a response with status 0 completes it; a request asks for the device info. */
    REGISTRATION(10, MessageResponse::new, RegistrationHandler::new);

    private final int code;
    private final MessageBuilder builder;
    private final ResponseDispatcher handler;

    MessageType(int code, MessageBuilder builder, ResponseDispatcher handler) {
        this.code = code;
        this.builder = builder;
        this.handler = handler;
    }

    public static MessageType fromCode(int code) {
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public int code() {
        return code;
    }

    public MessageBuilder getBuilder() {
        return builder;
    }

    public ResponseDispatcher getHandler() {
        return handler;
    }
}
