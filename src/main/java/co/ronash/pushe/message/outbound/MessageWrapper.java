package co.ronash.pushe.message.outbound;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.RandomId;

/**
 * Wraps upstream payloads in an envelope with a fresh "message_id".
 */
public class MessageWrapper {

    public static Pack wrap(Pack pack) {
        Pack envelope = new Pack(pack);
        envelope.putString("message_id", RandomId.generate(15));
        return envelope;
    }
}
