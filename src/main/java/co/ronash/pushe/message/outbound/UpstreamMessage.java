package co.ronash.pushe.message.outbound;

import co.ronash.pushe.notification.Pack;

/**
 * An upstream message: its id and the payload sent under it.
 */
public class UpstreamMessage {
    private final String id;
    private final Pack payload;

    public UpstreamMessage(String id, Pack payload) {
        this.id = id;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public Pack getPayload() {
        return payload;
    }
}
