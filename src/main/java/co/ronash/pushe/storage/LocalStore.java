/*
 * Wraps one private SharedPreferences file with typed getters and setters; each write uses its own
 * editor committed with apply. Packs round-trip as JSON text through putString and getString. get
 * builds a new wrapper on every call, so instances share nothing beyond the preferences file
 * itself.
 */
package co.ronash.pushe.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PackException;

/**
 * The library's key-value store (SharedPreferences "co.ronash.pushe"). Packs are kept as JSON.
 */
public final class LocalStore {
    private final SharedPreferences prefs;

    private LocalStore(Context context) {
        prefs = context.getSharedPreferences("co.ronash.pushe", Context.MODE_PRIVATE);
    }

    public static LocalStore get(Context context) {
        // Cheap to call often, since getSharedPreferences caches the file by name.
        return new LocalStore(context);
    }

    public void putPack(String key, Pack pack) {
        // Overwrites any earlier value under the key; the pack must not be null.
        putString(key, pack.toJsonString());
    }

    /**
     * Null when absent or unreadable.
     */
    public Pack getPack(String key) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return Pack.fromJson(json);
        } catch (PackException e) {
            // Corrupt JSON is treated as absent rather than thrown, so callers only need a null
            // check.
            return null;
        }
    }

    public void remove(String key) {
        // apply returns before the write reaches disk, but a read right after already sees the
        // change in memory.
        prefs.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * -1 when absent.
     */
    public long getLong(String key) {
        // A stored -1 also returns -1, so contains is needed to tell the two cases apart.
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value that is not a long.
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
