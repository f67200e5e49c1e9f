package co.ronash.pushe.log;

import android.content.Context;

import co.ronash.pushe.storage.LocalStore;

/**
 * Counters kept in LocalStore under their keys (e.g. "$stats_sent_messages").
 */
public final class StatsCounter {

    public static synchronized void increment(Context context, String key) {
        LocalStore store = LocalStore.get(context);
        store.putLong(key, store.getLong(key, 0) + 1);
    }
}
