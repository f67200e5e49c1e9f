package co.ronash.pushe.action;

import android.content.Context;

import co.ronash.pushe.notification.Pack;

/**
 * What happens when a notification or one of its buttons is clicked. toPack() is carried in the
 * click intent and turned back into the action by its ActionType.
 */
public abstract class NotificationAction {

    public abstract Pack toPack();

    public abstract void execute(Context context);
}
