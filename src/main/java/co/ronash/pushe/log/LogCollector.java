package co.ronash.pushe.log;

import android.content.Context;

/**
 * The second logger a job sets up; it shares Logger's set-up.
 */
public final class LogCollector {

    public static void initialize(Context context) {
        Logger.initialize(context);
    }
}
