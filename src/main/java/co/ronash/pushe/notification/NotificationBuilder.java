/*
 * Builds an Android Notification from one NotificationMessage. The constructor stores the context,
 * the message and the notification id, and build() then fills a NotificationCompat.Builder in a
 * fixed order. That order is: click and dismiss PendingIntents, a custom layout or plain title and
 * text, an optional expanded style, the small and large icons, LED settings, one action per
 * button, sound, time and group. Every intent starts NotificationActionTask with a Pack carrying
 * the notification id, the message id and the response type. Any image that the message asks for
 * but that fails to download aborts the build with NotificationException.
 */
package co.ronash.pushe.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import co.ronash.pushe.R;
import co.ronash.pushe.action.NotificationAction;
import co.ronash.pushe.controller.notification.NotificationDisplayer;
import co.ronash.pushe.exceptions.NotificationException;
import co.ronash.pushe.message.downstream.NotificationButton;
import co.ronash.pushe.message.downstream.NotificationMessage;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.builtin.NotificationActionTask;
import co.ronash.pushe.upstream.ImageDownloader;


public final class NotificationBuilder extends NotificationBase {

    private Context context;
    private NotificationMessage data;
    /**
     * Copied into every action Pack as "notification_id", so the task can tell which notification
     * the user acted on.
     */
    private int notificationId;

    public NotificationBuilder(Context context, NotificationMessage data, int notificationId) {
        this.context = context;
        this.data = data;
        this.notificationId = notificationId;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final Notification build() throws NotificationException {

        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(this.context);

        // prepare click intent
        PendingIntent clickIntent = PendingIntent.getService(
                this.context, RandomId.next(), createActionIntent(data.getClickAction(), null),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // prepare action on dismissal intent
        PendingIntent dismissalIntent = PendingIntent.getService(
                this.context, RandomId.next(), getDismissIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

        // setContentIntent returns the builder, so the dismissal intent is written straight into
        // its mNotification.deleteIntent, which fires when the user clears the notification.
        builder.setContentIntent(clickIntent).mNotification.deleteIntent = dismissalIntent;

        NotificationCompat.Style bigStyle = null;

        // A non-empty big icon URL switches to the custom RemoteViews layout, which replaces the
        // standard content view; title and text are then not set at all.
        boolean customView = data.getBigIconUrl() != null && !data.getBigIconUrl().isEmpty();

        if (customView) {
            RemoteViews notificationView = new RemoteViews(this.context.getPackageName(),
                    R.layout.custom_notification);

            Bitmap bigIcon = new ImageDownloader().download(data.getBigIconUrl());

            // A null bitmap means the download failed. The whole notification is abandoned rather
            // than shown with an empty layout.
            if (bigIcon == null) {
                throw new NotificationException("Downloading custom_notification big icon failed");
            }

            notificationView.setImageViewBitmap(R.id.notif_bkgrnd_image, bigIcon);

            // Assigned directly on the underlying Notification instead of through a builder
            // setter.
            builder.mNotification.contentView = notificationView;

        } else {
            builder.setContentTitle(data.getTitle());
            builder.setContentText(data.getContent());
        }

        if (data.getSubText() != null && !data.getSubText().isEmpty()) {
            builder.setSubText(data.getSubText());
        }

        // A big image takes precedence: the big-text style below is only considered when no big
        // image URL is given.
        boolean useBigPicStyle = data.getBigImageUrl() != null && !data.getBigImageUrl().isEmpty();

        if (useBigPicStyle) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            bigStyle = style;
            if (data.getBigTitle() != null && !data.getBigTitle().isEmpty()) {
                style.setBigContentTitle(data.getBigTitle());
            }
            if (data.getBigSummary() != null && !data.getBigSummary().isEmpty()) {
                style.setSummaryText(data.getBigSummary());
            }
            ImageDownloader imageDownloader = new ImageDownloader();
            Bitmap bigIcon;

            // This large icon only appears in the expanded big-picture view. The collapsed large
            // icon comes separately from getLargeImageUrl further down.
            if (data.getLargeIconUrl() != null && !data.getLargeIconUrl().isEmpty()) {
                bigIcon = imageDownloader.download(data.getLargeIconUrl());
                if (bigIcon == null) {
                    throw new NotificationException("Downloading custom_notification big icon failed");
                }
                style.bigLargeIcon(bigIcon);
            }

            if (data.getBigImageUrl() != null && !data.getBigImageUrl().isEmpty()) {

                bigIcon = imageDownloader.download(data.getBigImageUrl());
                if (bigIcon == null) {
                    throw new NotificationException("Downloading custom_notification image failed");
                }
                style.bigPicture(bigIcon);
            }
        } else if ((data.getBigTitle() != null && !data.getBigTitle().isEmpty()) ||
                (data.getSummary() != null && !data.getSummary().isEmpty())) {
            // Falls back to the normal title and content for the parts that are missing. For
            // example, an empty big title with summary "Long text" shows the regular title as the
            // heading and "Long text" as the body.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            bigStyle = style;

            if (data.getBigTitle() != null && !data.getBigTitle().isEmpty()) {
                style.setBigContentTitle(data.getBigTitle());
            } else {
                style.setBigContentTitle(data.getTitle());
            }
            if (data.getSummary() != null && !data.getSummary().isEmpty()) {
                style.bigText(data.getSummary());
            } else {
                style.bigText(data.getContent());
            }
            if (data.getBigSummary() != null && !data.getBigSummary().isEmpty()) {
                style.setSummaryText(data.getBigSummary());
            }
        }

        // Stays null when neither a big image, a big title nor a summary is present, so no
        // expanded style is applied.
        if (bigStyle != null) {
            builder.setStyle(bigStyle);
        }

        // Flag to turn on large icon
        boolean useLargeIcon = data.getLargeImageUrl() != null && !data.getLargeImageUrl().isEmpty();

        // Don't use custom icon for pushe notifications
        boolean customIcon = !data.isPusheIcon();

        // Try to find application defaults
        boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Custom icon is in drawable folder and has a name
        boolean customIconInResources = customIcon && data.getSmallIconName() != null && !data.getSmallIconName().isEmpty();

        int res;
        // There are three cases. Pushe messages get the library icon. A named icon is looked up as
        // an app drawable. Otherwise the app's "ic_silhouette" drawable is used on Lollipop and
        // later, and the launcher icon before that or when the drawable is absent.
        if (!customIcon) {
            builder.setSmallIcon(R.drawable.ic_pushe);
        } else if (customIconInResources) {
            // Dashes and spaces become underscores before the "ic_" prefix, so "my-bell icon" is
            // looked up as drawable "ic_my_bell_icon".
            String iconRawName = data.getSmallIconName().replaceAll("[- ]", "_");
            String iconName = "ic_" + iconRawName;
            res = this.context.getResources().getIdentifier(iconName, "drawable", this.context.getPackageName());
            // getIdentifier returns 0 when no such drawable exists. In that case the app's launcher
            // icon is used.
            builder.setSmallIcon(res > 0 ? res : this.context.getApplicationInfo().icon);
        } else {
            // Get if a white icon is custom or default
            int silhouetteIconId = this.context.getResources().getIdentifier("ic_silhouette", "drawable", this.context.getPackageName());
            // getIdentifier returns 0 when the app has no "ic_silhouette" drawable, which rules
            // this branch out.
            if (lollipopOrLater && silhouetteIconId > 0) {
                builder.setSmallIcon(silhouetteIconId);
            } else {
                builder.setSmallIcon(this.context.getApplicationInfo().icon);
            }
        }

        if (useLargeIcon) {
            ImageDownloader imageDownloader = new ImageDownloader();
            Bitmap bigIcon = imageDownloader.download(data.getLargeImageUrl());
            if (bigIcon == null) {
                throw new NotificationException("Downloading custom_notification large image icon failed");
            }
            // Set on the builder's field directly, bypassing setLargeIcon.
            builder.mLargeIcon = bigIcon;
        }

        //add led
        if (data.getLedColor() != 0) {

            // Only runs when a non-zero LED color is given; otherwise the notification keeps the
            // builder's LED defaults.
            int ledARGB = data.getLedColor();
            int ledOnMs = data.getLedOnMs();
            int ledOffMs = data.getLedOffMs();

            builder.mNotification.ledARGB = ledARGB;
            builder.mNotification.ledOnMS = ledOnMs;
            builder.mNotification.ledOffMS = ledOffMs;

            // Lights are enabled only when both durations are non-zero. With on 1000 ms and off 0
            // ms, showLights is false and the flag is cleared.
            boolean showLights = builder.mNotification.ledOnMS != 0 && builder.mNotification.ledOffMS != 0;
            // The mask first clears any existing FLAG_SHOW_LIGHTS bit, then sets it again only
            // when showLights is true, leaving all other flags untouched.
            builder.mNotification.flags = (builder.mNotification.flags & ~Notification.FLAG_SHOW_LIGHTS)
                    | ((showLights ? Notification.FLAG_SHOW_LIGHTS : 0));

        }

        // Buttons are added after style and icons are set, directly onto the builder's action
        // list.
        addActions(builder);

        // If not custom ringtone, set default
        if (!(NotificationDisplayer.isCustomSound(data.getSound()))) {
            // Only non-custom sounds get the system default URI; a custom sound is not set on the
            // builder here.
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        builder.setWhen(data.getWhen());

        // The group key comes straight from the message; notifications sharing it are grouped
        // together.
        builder.setGroup(data.getGroupKey());
        return builder.build();

    }

    /**
     * Unlike a click intent, this Pack carries no action and no button id, only the "dismissed"
     * response.
     */
    private Intent getDismissIntent() {
        Pack actionPack = new Pack();
        actionPack.putString("notification_id", String.valueOf(notificationId));
        actionPack.putString("orig_msg_id", data.getOrigMsgId());
        actionPack.putString("response_action", "dismissed");
        return TaskManager.getInstance(this.context).createIntent(NotificationActionTask.class, actionPack);
    }

    /**
     * A null action is simply omitted from the Pack. buttonId is null for a tap on the
     * notification body and the button's id for a button tap.
     */
    private Intent createActionIntent(NotificationAction action, String buttonId) {
        Pack actionPack = new Pack();
        if (action != null) {
            actionPack.putPack("action", action.toPack());
        }
        actionPack.putString("notification_id", String.valueOf(notificationId));
        actionPack.putString("orig_msg_id", data.getOrigMsgId());
        actionPack.putString("response_action", "clicked");
        actionPack.putString("btn_id", buttonId);
        return TaskManager.getInstance(this.context).createIntent(NotificationActionTask.class, actionPack);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void addActions(NotificationCompat.Builder builder) {
        // Notification Buttons
        if (data.getButtons() != null) {
            // Each button gets its own PendingIntent and request code, so taps on different
            // buttons carry their own action and btn_id.
            for (NotificationButton button : data.getButtons()) {
                // Find resource id from its name
                int iconId = NotificationIcons.getIconResourceId(this.context, button.getIconName());

                // Default icon is none
                if (iconId == 0) {
                    // Used when the icon name is unknown. If the app also lacks "ic_empty",
                    // getIdentifier leaves the id at 0.
                    iconId = this.context.getResources().getIdentifier("ic_empty", "drawable", this.context.getPackageName());
                }

                // Flags are 0 here, whereas the click and dismiss intents use FLAG_UPDATE_CURRENT.
                PendingIntent actionIntent = PendingIntent.getService(
                        this.context, RandomId.next(), createActionIntent(button.getAction(), String.valueOf(button.getId())),
                        0);

                String buttonVal = button.getTitle();

                builder.mActions.add(new NotificationCompat.Action(iconId, buttonVal, actionIntent));

            }
        }


    }

}
