// Stand-in for the compat big text style (not served by Maven Central); hands on to android.app.Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

/**
 * Big text style: a big title, b summary, c the big text.
 */
public class az extends bm {

    private final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public az a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    public az b(CharSequence summary) {
        style.setSummaryText(summary);
        return this;
    }

    public az c(CharSequence text) {
        style.bigText(text);
        return this;
    }

    @Override
    Notification.Style style() {
        return style;
    }
}
