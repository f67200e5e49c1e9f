package co.ronash.pushe.controller;

import android.content.Context;

import co.ronash.pushe.message.MessageStore;
import co.ronash.pushe.message.ResponseData;
import co.ronash.pushe.message.downstream.NotificationMessage;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.LocalStore;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.builtin.NotificationBuildTask;

/**
 * Stores the notification and has NotificationBuildTask show it.
 */
public class NotificationHandler implements PushHandler {
    private final Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageResponse message) {
        if (message instanceof ResponseData) {
            return; // the server's answer to an upstream "t1": nothing to show
        }
        NotificationMessage notification = (NotificationMessage) message;
        MessageStore.getInstance().saveMessage(context, notification);
        // A notification parked until the app opens is shown now, so it no longer waits.
        if ("open_app".equals(notification.getData().getString("delay_until"))) {
            LocalStore.get(context).remove("delayed_notification");
        }
        Pack pack = new Pack();
        pack.putString("message_id", notification.getMessageId());
        TaskScheduler.get(context).enqueue(NotificationBuildTask.class, pack);
    }
}
