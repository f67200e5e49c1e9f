// Stand-in for Google Play services' InstanceID (not served by Maven Central); no server: ids and tokens are its own random ones, kept in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The app instance's id and its GCM tokens. With no GCM server, a token is a random id of a GCM
 * token's length, made once per sender and kept.
 */
public class InstanceID {

    private static final String CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** This app instance's id, made on first use. */
    public String getId() {
        return stored("instance_id", 11);
    }

    /** The token for a sender (scope and extras are not used by the stand-in). */
    public String getToken(String sender, String scope, Bundle extras) throws IOException {
        return stored("token|" + sender, 152);
    }

    private synchronized String stored(String key, int length) {
        String value = prefs.getString(key, null);
        if (value == null) {
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            }
            value = sb.toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
