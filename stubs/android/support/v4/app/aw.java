// Stand-in for the compat notification action (not served by Maven Central); ba hands it on to android.app.Notification.Builder.addAction.
package android.support.v4.app;

import android.app.PendingIntent;

/**
 * One notification button: icon, title and the intent sent on a click.
 */
public class aw {

    final int icon;
    final CharSequence title;
    final PendingIntent intent;

    public aw(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
