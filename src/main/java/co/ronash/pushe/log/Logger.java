package co.ronash.pushe.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * The library's log, written to android.util.Log under the tag "Pushe". The arguments after the
 * message are either format arguments or one LogDetails. A null message logs the arguments alone.
 */
public final class Logger {
    private static final String TAG = "Pushe";
    private static volatile boolean debugEnabled = true;

    /**
     * Debug messages are kept only for a debuggable app.
     */
    public static void initialize(Context context) {
        debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String msg, Object... args) {
        if (debugEnabled) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return TextUtils.join(" ", args);
        }
        if (args.length == 0) {
            return msg;
        }
        if (args.length == 1 && args[0] instanceof LogDetails) {
            return msg + " " + args[0];
        }
        return String.format(Locale.US, msg, args);
    }
}
