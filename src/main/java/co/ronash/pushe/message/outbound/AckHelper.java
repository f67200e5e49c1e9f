package co.ronash.pushe.message.outbound;

/**
 * Constructed before an ack is built; the ack itself is made by AckBuilder.
 */
public class AckHelper {
}
