/*
 * Reads a button's id, title, icon name and click action from its pack; a missing id reads as 0,
 * and a missing or unknown action falls back to opening the app.
 */
package co.ronash.pushe.message.downstream;

import co.ronash.pushe.action.NotificationAction;
import co.ronash.pushe.notification.Pack;

/**
 * A button of a notification: {"id", "title", "icon", "action"}.
 */
public class NotificationButton {
    private final Pack data;

    public NotificationButton(Pack data) {
        this.data = data;
    }

    public int getId() {
        return data.getInt("id", 0);
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getIconName() {
        return data.getString("icon");
    }

    public NotificationAction getAction() {
        return NotificationMessage.actionOf(data.getPack("action"));
    }
}
