package co.ronash.pushe.message.inbound;

import co.ronash.pushe.notification.Pack;

/**
 * A message received from the server: its payload and the id of the GCM message that carried it.
 */
public class MessageResponse {
    private final Pack data;
    private String messageId;

    public MessageResponse(Pack data) {
        this.data = data;
    }

    public Pack getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Every delivered message is acknowledged upstream.
     */
    public boolean needsAck() {
        return true;
    }
}
