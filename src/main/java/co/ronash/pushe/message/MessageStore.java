/*
 * Holds messages in LocalStore as packs under "$message_" plus the id, each marked with its
 * "message_direction". Upstream payloads are stored with the UPSTREAM mark added. Notifications
 * are stored in their toPack form, which adds the "type" code and the id. getMessage reads that
 * code back and runs the type's builder to rebuild the message. The one shared instance keeps no
 * state of its own, and all entries live in LocalStore.
 */
package co.ronash.pushe.message;

import android.content.Context;

import co.ronash.pushe.message.downstream.NotificationMessage;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.message.outbound.UpstreamMessage;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.LocalStore;

/**
 * Keeps messages by id until they are sent (upstream) or shown (downstream). Each stored pack
 * carries its "message_direction".
 */
public final class MessageStore {
    private static final MessageStore instance = new MessageStore();

    private MessageStore() {
    }

    public static MessageStore getInstance() {
        return instance;
    }

    /**
     * A message id "42" becomes the key "$message_42", the same for both directions.
     */
    private static String key(String messageId) {
        return "$message_" + messageId;
    }

    /**
     * Stores a copy of an upstream message under the given id.
     */
    public void save(Context context, Pack message, String messageId) {
        Pack stored = new Pack(message);
        stored.putString("message_direction", MessageDirection.UPSTREAM.name());
        LocalStore.get(context).putPack(key(messageId), stored);
    }

    public void save(Context context, UpstreamMessage message) {
        save(context, message.getPayload(), message.getId());
    }

    /**
     * Returns the raw stored pack; a missing id throws instead of returning null.
     */
    public Pack loadMessage(Context context, String messageId) throws MessageNotFoundException {
        Pack message = LocalStore.get(context).getPack(key(messageId));
        if (message == null) {
            throw new MessageNotFoundException(messageId);
        }
        return message;
    }

    /**
     * Rebuilds a stored downstream message with its type's builder.
     */
    public MessageResponse getMessage(Context context, String messageId) throws MessageNotFoundException {
        Pack data = loadMessage(context, messageId);
        MessageType type = MessageType.fromCode(data.getInt("type", -1));
        // A stored pack whose "type" is missing or is not a known code is reported as not found
        // rather than built.
        if (type == null) {
            throw new MessageNotFoundException(messageId);
        }
        MessageResponse message = type.getBuilder().build(data);
        message.setMessageId(messageId);
        return message;
    }

    public void saveMessage(Context context, NotificationMessage message) {
        Pack stored = message.toPack();
        stored.putString("message_direction", MessageDirection.DOWNSTREAM.name());
        LocalStore.get(context).putPack(key(message.getMessageId()), stored);
    }

    public void removeMessage(Context context, String messageId) {
        LocalStore.get(context).remove(key(messageId));
    }
}
