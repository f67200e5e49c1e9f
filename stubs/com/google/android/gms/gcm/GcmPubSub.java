// Stand-in for Google Play services' GcmPubSub (not served by Maven Central); no server: subscriptions are only recorded in SharedPreferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Topic subscriptions of a token. With no GCM server they are kept locally, under "topics".
 */
public class GcmPubSub {

    private static final String KEY_TOPICS = "topics";

    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    /** Subscribes the token to a topic ("/topics/name"). */
    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        update(token, topic, true);
    }

    public void unsubscribe(String token, String topic) throws IOException {
        update(token, topic, false);
    }

    private synchronized void update(String token, String topic, boolean add) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IOException("No token");
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
        if (add) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }
}
