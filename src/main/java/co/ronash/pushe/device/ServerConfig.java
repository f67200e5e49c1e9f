package co.ronash.pushe.device;

import android.content.Context;

/**
 * The server's settings for this app; registration constructs it and reads nothing from it yet.
 */
public class ServerConfig {

    public ServerConfig(Context context) {
    }
}
