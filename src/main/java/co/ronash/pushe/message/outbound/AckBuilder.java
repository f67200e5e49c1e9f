package co.ronash.pushe.message.outbound;

import co.ronash.pushe.notification.Pack;

/**
 * The acknowledgement of a received message: its own id and the received message's id.
 */
public class AckBuilder {
    private String id;
    private String messageId;

    public AckBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public AckBuilder setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public Pack build() {
        Pack pack = new Pack();
        pack.putString("message_id", id);
        pack.putString("orig_msg_id", messageId);
        return pack;
    }
}
