/*
 * Handles a user's response to a shown notification: it cancels that notification, runs any
 * attached action, and records a response event. The pack supplies notification_id,
 * response_action, an optional action sub-pack, orig_msg_id and btn_id, and parse failures on the
 * numeric fields are tolerated instead of aborting the run. The event gets a fresh 15-character
 * message id and the current connection type, and is stored through StorageManager under key t1.
 * The task returns SUCCESS whenever it runs to the end.
 */
package co.ronash.pushe.task.builtin;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.action.ActionType;
import co.ronash.pushe.message.upstream.EventBuilder;
import co.ronash.pushe.message.upstream.EventInitializer;
import co.ronash.pushe.notification.NetworkException;
import co.ronash.pushe.notification.NetworkUtils;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.RandomId;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.upstream.StorageManager;

public class NotificationActionTask implements Task {

    @Override
    public final TaskResult run(Context context, Pack pack) {
        Integer notificationID;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as non-numeric text,
            // so a missing id also ends up in the catch.
            notificationID = Integer.parseInt(pack.getString("notification_id"));
        } catch (NumberFormatException e) {
            notificationID = null;
            Logger.error("Invalid notification id %s", pack.get("notification_id"));
        }

        if (notificationID != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationID);
            // For anything but a dismissal, such as a click, the close-system-dialogs broadcast
            // collapses the notification shade.
            if (!pack.getStringOr("response_action", "").equals("dismissed")) {
                Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.sendBroadcast(it);
            }
        }

        Pack actionPack = pack.getPack("action");
        if (actionPack != null) {
            String actionType = actionPack.getStringOr("action_type", null);
            if (actionType != null) {
                // A null from fromString is treated as an unknown type and only logged; otherwise
                // the type's factory builds an action from the same sub-pack and runs it.
                ActionType type = ActionType.fromString(actionType);
                if (type == null) {
                    Logger.error("Attempted to handle invalid Action Type: %s", actionType);
                } else {
                    type.getFactory().create(actionPack).execute(context);
                }
            }
        }

        String originalID = pack.getStringOr("orig_msg_id", "");
        String responseAction = pack.getStringOr("response_action", "");
        String buttonIDString = pack.getStringOr("btn_id", null);
        Integer buttonIDInt = null;
        try {
            // A null or non-numeric btn_id leaves buttonIDInt null, e.g. a dismissal that carries
            // no button id.
            buttonIDInt = Integer.parseInt(buttonIDString);
        } catch (NumberFormatException e) {
            buttonIDInt = null;
        }

        if (responseAction.equals("clicked"))
            Logger.debug("Notification Clicked", new LogDetails(
                    "Message ID", originalID,
                    "Button ID", buttonIDString));
        else if (responseAction.equals("dismissed"))
            Logger.debug("Notification Dismissed", new LogDetails(
                    "Message ID", originalID));
        else
            Logger.error("Invalid RESPONSE_ACTION on notification", new LogDetails("Message ID", originalID, responseAction, responseAction));

        new EventInitializer();
        Pack eventPack = new EventBuilder()
                .setMessageId(RandomId.generate(15))
                .setOriginalMessageId(originalID)
                .setResponseAction(responseAction)
                .setButtonId(buttonIDInt)
                .build();

        String internetType;
        try {
            internetType = NetworkUtils.getNetworkType(context);
        } catch (NetworkException e) {
            internetType = "none";
        }
        // The connection type is normalised: wifi stays wifi, none (also used when detection
        // throws) stays none, and any other value is recorded as mobile with the raw type under
        // network, e.g. lte gives internet=mobile, network=lte.
        if ("wifi".equals(internetType)) {
            eventPack.putString("internet", "wifi");
        } else if (!"none".equals(internetType)) {
            eventPack.putString("internet", "mobile");
            eventPack.putString("network", internetType);
        } else {
            eventPack.putString("internet", internetType);
        }

        // Stored under key t1 through StorageManager, the same manager that FlushDbTask flushes.
        StorageManager.getInstance(context).store("t1", eventPack);

        return TaskResult.SUCCESS;
    }
}
