/*
 * Displays a stored notification message identified by message_id in the task pack. The message is
 * fetched from MessageStore, told to retry its image when the pack carries image_retry, shown
 * through NotificationDisplayer, and then saved back to MessageStore. A missing pack or id, or a
 * message that is absent or not a NotificationMessage, fails the task. A NotificationException
 * during display asks for a reschedule, within the five retries set in its TaskConfig.
 */
package co.ronash.pushe.task.builtin;

import android.content.Context;

import co.ronash.pushe.controller.notification.NotificationDisplayer;
import co.ronash.pushe.exceptions.NotificationException;
import co.ronash.pushe.message.MessageNotFoundException;
import co.ronash.pushe.message.MessageStore;
import co.ronash.pushe.message.downstream.NotificationMessage;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.config.TaskConfig;

@TaskConfig(
        initialDelay = 30L,
        requiresNetwork = true,
        requiresCharging = false,
        maxRetries = 5
)
public class NotificationBuildTask implements Task {

    @Override
    public final TaskResult run(Context context, Pack pack) {
        if (pack == null) {
            Logger.warn("No data given to Notification Build Task");
            return TaskResult.FAIL;
        }

        String messageID = pack.getStringOr("message_id", null);

        if (messageID == null) {
            Logger.error("No message id given in Notification Build Task");
            return TaskResult.FAIL;
        }

        NotificationMessage message;
        try {
            // The cast throws ClassCastException when the stored message is of another type, which
            // the second catch reports as an invalid message.
            message = (NotificationMessage) MessageStore.getInstance().getMessage(context, messageID);
            // Only presence is checked, so any non-null image_retry value triggers retryImage.
            if (pack.get("image_retry") != null) {
                message.retryImage();
            }
        } catch (MessageNotFoundException e) {
            Logger.error("Message not found in Notification Build Task", new LogDetails("Message ID", messageID));
            return TaskResult.FAIL;
        } catch (ClassCastException e) {
            Logger.error("Invalid message given to Notification Build Task", new LogDetails("Message ID", messageID));
            return TaskResult.FAIL;
        }

        try {
            new NotificationDisplayer(context).show(message);
        } catch (NotificationException e) {
            return TaskResult.RESCHEDULE;
        }

        // The save runs only after a successful show; a rescheduled run loads the message from the
        // store again.
        MessageStore.getInstance().saveMessage(context, message);
        return TaskResult.SUCCESS;
    }
}
