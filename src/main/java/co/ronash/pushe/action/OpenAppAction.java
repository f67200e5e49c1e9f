/*
 * An open-app action carries nothing but its type, so the pack it gets is ignored.
 */
package co.ronash.pushe.action;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.notification.Pack;

/**
 * Starts the app's launcher activity.
 */
public class OpenAppAction extends NotificationAction {

    public OpenAppAction(Pack pack) {
    }

    @Override
    public Pack toPack() {
        Pack pack = new Pack();
        pack.putString("action_type", ActionType.OPEN_APP.getName());
        return pack;
    }

    @Override
    public void execute(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity there is no intent, and the click does nothing; NEW_TASK lets
        // a non-activity context start the activity.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
