/*
 * Builds a notification from a message with NotificationBuilder and may replace its sound with one
 * of the app's raw resources. It then posts the notification through NotificationManager under the
 * id that RandomId.next() returns.
 */
package co.ronash.pushe.controller.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import co.ronash.pushe.exceptions.NotificationException;
import co.ronash.pushe.message.downstream.NotificationMessage;
import co.ronash.pushe.notification.NotificationBuilder;
import co.ronash.pushe.notification.RandomId;

/**
 * Builds a notification message and posts it.
 */
public class NotificationDisplayer {
    private final Context context;

    public NotificationDisplayer(Context context) {
        this.context = context;
    }

    /**
     * A message sound names one of the app's raw resources.
     */
    public static boolean isCustomSound(String sound) {
        // Null and empty both mean no custom sound, so the builder's own sound stays.
        return sound != null && !sound.isEmpty();
    }

    public void show(NotificationMessage message) throws NotificationException {
        // The same id goes to both the builder and notify, so the two refer to the same
        // notification.
        int notificationId = RandomId.next();
        Notification notification = new NotificationBuilder(context, message, notificationId).build();
        if (isCustomSound(message.getSound())) {
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + message.getSound());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }
}
