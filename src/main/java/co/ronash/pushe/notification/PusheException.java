/*
 * Checked exception carrying an optional message and nothing else.
 */
package co.ronash.pushe.notification;

public final class PusheException extends Exception {
    public PusheException() {
        super();
    }
    public PusheException(String msg) {
        super(msg);
    }
}
