package co.ronash.pushe.message;

/**
 * No message is stored under the given id.
 */
public class MessageNotFoundException extends Exception {
    public MessageNotFoundException(String messageId) {
        super("No stored message with id " + messageId);
    }
}
