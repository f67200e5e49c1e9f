package co.ronash.pushe.message;

import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.notification.Pack;

/**
 * Reads a response payload: "type" (the code) and "status". Null for an unknown type or a status
 * that is not a number.
 */
public final class MessageParser {

    public static ResponseData parse(Pack payload) {
        MessageType type;
        int status;
        try {
            type = MessageType.fromCode(Integer.parseInt(payload.getString("type")));
            status = Integer.parseInt(payload.getString("status"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (type == null) {
            return null;
        }
        ResponseData data = new ResponseData(type, status, payload);
        data.setMessageId(payload.getString("message_id"));
        return data;
    }
}
