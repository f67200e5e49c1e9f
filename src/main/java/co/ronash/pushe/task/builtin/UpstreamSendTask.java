/*
 * Sends one stored upstream message as a task run: the pack carries a message id, the message is
 * loaded from the message store, checked to be upstream, handed to an upstream messenger, and
 * removed from the store only after delivery succeeds. Bad input or a downstream message ends in
 * FAIL, while a delivery error ends in RESCHEDULE so the scheduler can try again with the message
 * still stored.
 */
package co.ronash.pushe.task.builtin;

import android.content.Context;

import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.message.MessageDirection;
import co.ronash.pushe.message.MessageNotFoundException;
import co.ronash.pushe.message.MessageStore;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PusheException;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.upstream.UpstreamMessenger;

import java.io.IOException;

/**
 * Task implementation for sending outgoing upstream messages
 *
 */
public class UpstreamSendTask implements Task {
    @Override
    public final TaskResult run(Context context, Pack pack) {

        // Getting message id from data
        if (pack == null) {
            Logger.warn("No data given to UpstreamSendTask, possibly because of a clean data");

            return TaskResult.FAIL;
        }

        String messageId = pack.getStringOr("message_id", null);

        // Loading message from storage
        Pack message;
        try {
            message = MessageStore.getInstance().loadMessage(context, messageId);
        } catch (MessageNotFoundException error) {
            Logger.error("Invalid message id given for Upstream Send Task",
                    new LogDetails("Message ID", messageId));

            return TaskResult.FAIL;
        }

        // validation - is message upstream?
        if (!MessageDirection.UPSTREAM.name().equals(message.getString("message_direction"))) {
            // Reached when the stored direction text is not exactly the UPSTREAM enum name,
            // including when it is missing.
            Logger.info("Downstream message given for Upstream Send Task");

            return TaskResult.FAIL;
        }

        try {
            // Delivery comes before removal, so if it throws, the message stays in the store for
            // the rescheduled run to load again.
            new UpstreamMessenger(context).deliver(message);
        } catch (IOException | PusheException e) {
            Logger.warn("Sending Upstream Message failed in UpstreamSendTask class- " + e.getLocalizedMessage());

            return TaskResult.RESCHEDULE;
        }

        // remove message from storage
        MessageStore.getInstance().removeMessage(context, messageId);

        return TaskResult.SUCCESS;
    }
}
