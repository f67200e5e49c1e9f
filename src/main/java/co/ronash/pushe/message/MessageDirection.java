package co.ronash.pushe.message;

/**
 * Which way a stored message travels; kept under "message_direction".
 */
public enum MessageDirection {
    UPSTREAM,
    DOWNSTREAM
}
