// Stand-in for the compat big picture style (not served by Maven Central); hands on to android.app.Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Big picture style: a(CharSequence) big title, b(CharSequence) summary, a(Bitmap) the picture,
 * b(Bitmap) the large icon shown while expanded.
 */
public class ay extends bm {

    private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

    public ay a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    public ay b(CharSequence summary) {
        style.setSummaryText(summary);
        return this;
    }

    public ay a(Bitmap picture) {
        style.bigPicture(picture);
        return this;
    }

    public ay b(Bitmap largeIcon) {
        style.bigLargeIcon(largeIcon);
        return this;
    }

    @Override
    Notification.Style style() {
        return style;
    }
}
