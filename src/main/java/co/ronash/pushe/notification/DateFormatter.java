/*
 * Formats a Date with an Android DateFormat pattern and returns plain text.
 */
package co.ronash.pushe.notification;

import android.text.format.DateFormat;

import java.util.Date;

public final class DateFormatter {
    public static String format(Date date, String formatStr) {
        return DateFormat.format(formatStr, date).toString();
    }
}
