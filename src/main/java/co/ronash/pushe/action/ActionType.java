package co.ronash.pushe.action;

import co.ronash.pushe.notification.Pack;

/**
 * The actions a notification can carry, by their "action_type".
 */
public enum ActionType {
    /** Opens the app (the default click). */
    OPEN_APP("open_app", OpenAppAction::new),
    /** Opens the "url" in a browser or the app that handles it. */
    URL("url", UrlAction::new);

    /** Turns an action's pack back into the action. */
    public interface Factory {
        NotificationAction create(Pack pack);
    }

    private final String typeName;
    private final Factory factory;

    ActionType(String name, Factory factory) {
        this.typeName = name;
        this.factory = factory;
    }

    public static ActionType fromString(String name) {
        for (ActionType type : values()) {
            if (type.typeName.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public String getName() {
        return typeName;
    }

    public Factory getFactory() {
        return factory;
    }
}
