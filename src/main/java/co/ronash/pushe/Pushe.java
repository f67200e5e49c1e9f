package co.ronash.pushe;

import android.content.Context;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.LocalStore;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.builtin.ServerRegisterTask;
import co.ronash.pushe.task.builtin.SubscribeTask;
import co.ronash.pushe.task.config.TaskOptionsBuilder;

/**
 * The library's entry points for the app.
 */
public final class Pushe {

    /**
     * Called when the app opens: records the time, shows a notification parked until the app
     * opens, and registers unless already registered (one registration task: scheduling it again
     * replaces the earlier one). The flag is accepted for the caller's form;
     * nothing here depends on it.
     */
    public static void initialize(Context context, boolean showDialog) {
        Context appContext = context.getApplicationContext();
        Logger.initialize(appContext);
        LocalStore store = LocalStore.get(appContext);
        store.putLong("$open_app_time", System.currentTimeMillis());

        Pack delayed = store.getPack("delayed_notification");
        if (delayed != null) {
            MessageType type = MessageType.fromCode(delayed.getInt("type", -1));
            if (type != null) {
                MessageResponse message = type.getBuilder().build(delayed);
                message.setMessageId(delayed.getString("message_id"));
                type.getHandler().resolve(appContext).handle(message);
            }
        }

        if (RegistrationStore.getInstance(appContext).getTokenState() != 2) {
            TaskScheduler.get(appContext).schedule(ServerRegisterTask.class, new TaskOptionsBuilder().build());
        }
    }

    public static void subscribe(Context context, String topic) {
        updateTopic(context, topic, "subscribe");
    }

    public static void unsubscribe(Context context, String topic) {
        updateTopic(context, topic, "unsubscribe");
    }

    private static void updateTopic(Context context, String topic, String action) {
        Pack pack = new Pack();
        pack.putString("topics", topic);
        pack.putString("task_action", action);
        TaskScheduler.get(context.getApplicationContext()).enqueue(SubscribeTask.class, pack);
    }
}
