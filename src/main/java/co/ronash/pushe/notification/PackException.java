package co.ronash.pushe.notification;

/**
 * A Pack or ListPack could not be read from its JSON form.
 */
public final class PackException extends Exception {
    public PackException(Throwable cause) {
        super(cause);
    }
}
