/*
 * Subclasses each produce one platform Notification, or throw NotificationException when they
 * cannot.
 */
package co.ronash.pushe.notification;

import android.app.Notification;

import co.ronash.pushe.exceptions.NotificationException;

/**
 * Builds one system notification.
 */
public abstract class NotificationBase {

    public abstract Notification build() throws NotificationException;
}
