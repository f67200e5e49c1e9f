package co.ronash.pushe.notification;

import android.content.Context;

public final class NotificationIcons {

    /**
     * The app's drawable of that name, 0 when there is none (or no name).
     */
    public static int getIconResourceId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
