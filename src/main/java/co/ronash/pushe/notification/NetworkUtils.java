package co.ronash.pushe.notification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * "wifi", "none" when not connected, the mobile network's type (e.g. "LTE") or the name of any
     * other network type. Without ACCESS_NETWORK_STATE the type cannot be told.
     */
    public static String getNetworkType(Context context) throws NetworkException {
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            throw new NetworkException(e);
        }
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }
}
