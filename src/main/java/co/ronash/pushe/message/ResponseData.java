package co.ronash.pushe.message;

import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.notification.Pack;

/**
 * The server's response to an upstream message: its type and status (0 is success).
 */
public class ResponseData extends MessageResponse {
    private final MessageType type;
    private final int status;

    public ResponseData(MessageType type, int status, Pack data) {
        super(data);
        this.type = type;
        this.status = status;
    }

    public MessageType getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
