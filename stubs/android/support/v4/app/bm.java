// Stand-in for the compat notification style base (not served by Maven Central); hands on to android.app.Notification.Style.
package android.support.v4.app;

import android.app.Notification;

/**
 * Base of the notification styles; each one holds the framework style it fills.
 */
public abstract class bm {

    /** The framework style the builder sets. */
    abstract Notification.Style style();
}
