// Stand-in for the compat notification builder (not served by Maven Central); hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

/**
 * Notification builder. The setters hand on to the framework builder; g (large icon), u (buttons)
 * and B (a Notification whose fields the caller sets directly) are read by b(), which builds.
 * On API 26+ notifications are posted on a default channel, created here.
 */
public class ba {

    static final String CHANNEL_ID = "default";

    /** Fields set here (deleteIntent, contentView, lights, flags) are copied into the built one. */
    public final Notification B = new Notification();
    public Bitmap g;
    public final ArrayList<aw> u = new ArrayList<>();

    private final Notification.Builder builder;

    public ba(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
    }

    /** Content (click) intent. */
    public ba a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Title. */
    public ba a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public ba b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Sub text. */
    public ba c(CharSequence subText) {
        builder.setSubText(subText);
        return this;
    }

    public ba a(bm style) {
        builder.setStyle(style.style());
        return this;
    }

    /** Small icon resource. */
    public ba a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public ba a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Time shown. */
    public ba a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Group key. */
    public ba b(String group) {
        if (Build.VERSION.SDK_INT >= 20) {
            builder.setGroup(group);
        }
        return this;
    }

    /** Builds the notification. */
    public Notification b() {
        if (g != null) {
            builder.setLargeIcon(g);
        }
        for (aw action : u) {
            builder.addAction(action.icon, action.title, action.intent);
        }
        Notification n = builder.build();
        n.deleteIntent = B.deleteIntent;
        if (B.contentView != null) {
            n.contentView = B.contentView;
        }
        n.ledARGB = B.ledARGB;
        n.ledOnMS = B.ledOnMS;
        n.ledOffMS = B.ledOffMS;
        n.flags |= B.flags;
        return n;
    }
}
