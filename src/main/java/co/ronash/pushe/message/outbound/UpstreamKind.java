package co.ronash.pushe.message.outbound;

/**
 * The kind of an upstream message, as logged on sending.
 */
public enum UpstreamKind {
    REFACTORED_UPSTREAM
}
