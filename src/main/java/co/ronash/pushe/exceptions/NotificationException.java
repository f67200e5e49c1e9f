package co.ronash.pushe.exceptions;

/**
 * A notification could not be built (for example an image did not download).
 */
public class NotificationException extends Exception {
    public NotificationException(String message) {
        super(message);
    }
}
