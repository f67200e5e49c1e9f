package co.ronash.pushe.notification;

/**
 * The network type could not be told.
 */
public final class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
