/*
 * Opens the pack's "url" with ACTION_VIEW and writes it back along with its action type, so the
 * click intent can rebuild the same action.
 */
package co.ronash.pushe.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.ronash.pushe.notification.Pack;

/**
 * Opens a link.
 */
public class UrlAction extends NotificationAction {
    private final String url;

    public UrlAction(Pack pack) {
        this.url = pack.getString("url");
    }

    @Override
    public Pack toPack() {
        Pack pack = new Pack();
        pack.putString("action_type", ActionType.URL.getName());
        pack.putString("url", url);
        return pack;
    }

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
