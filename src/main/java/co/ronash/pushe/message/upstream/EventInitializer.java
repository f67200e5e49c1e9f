package co.ronash.pushe.message.upstream;

/**
 * Constructed before an event is built; the event itself is made by EventBuilder.
 */
public class EventInitializer {
}
