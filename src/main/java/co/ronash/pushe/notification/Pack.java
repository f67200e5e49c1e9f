/*
 * A string-keyed HashMap used as a JSON-like tree, with typed put and get helpers. fromJsonObject
 * turns nested JSON objects into Packs and arrays into ListPacks, and toJsonObject walks the same
 * tree back into JSON. Getters accept either the native type or its string form, so values that
 * arrive as text, such as those from BundleConverter, still read as ints, longs or booleans.
 */
package co.ronash.pushe.notification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.ronash.pushe.log.Logger;

/**
 * Extends the raw HashMap type, so callers of keySet must cast to Set<String>.
 */
public final class Pack extends HashMap {

    public Pack() {
        super();
    }

    public Pack(Map map) {
        super(map);
    }

    public static Pack fromJson(String json) throws PackException {
        // Malformed JSON, caught as JSONException or NullPointerException, is rethrown as
        // PackException, which BundleConverter relies on to fall back to a plain string.
        try {
            return fromJsonObject(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
    }

    public static Pack fromJsonObject(JSONObject jsonObject) throws PackException {
        try {
            Pack pack = new Pack();
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String k = keys.next();
                Object value = jsonObject.get(k);
                if (value instanceof JSONObject) {
                    // Recurses, so arbitrarily nested objects become nested Packs.
                    pack.put(k, fromJsonObject((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    pack.put(k, ListPack.fromJsonArray((JSONArray) value));
                } else {
                    // Scalars are stored as the objects org.json returns, so a number may arrive
                    // as an Integer, Long or Double rather than a String.
                    pack.put(k, value);
                }
            }
            return pack;
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
    }

    public String getStringOr(String key, String defaultValue) {
        Object value = get(key);
        if (value != null) {
            if (!(value instanceof String)) {
                // The warning is suppressed only for key "status" holding a value that prints as
                // "0".
                if (!(key.equals("status") && (value.toString().equals("0")))) {
                    Logger.warn("attempt to use getString on non-string value. key=" + key + " string.valueOf(value): " + String.valueOf(value));
                }
            }
            // Non-string values are still returned as text, so an Integer 5 yields "5".
            return String.valueOf(value);
        }
        return defaultValue;
    }

    public long getLongValue(String key) {
        Object value = get(key);
        // A missing key reads as 0. A string is parsed, so "12" gives 12 and non-numeric text
        // throws NumberFormatException.
        if (value == null) {
            return 0;
        } else if (value instanceof String) {
            return Long.parseLong(String.valueOf(value));
        }
        return (Long) value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value != null) {
            if (value instanceof String) {
                // Only "true", in any letter case, gives true; "yes" or "1" gives false.
                return Boolean.parseBoolean(String.valueOf(value));
            } else {
                return (Boolean) value;
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        if (value != null) {
            if (value instanceof String) {
                // Integer.parseInt throws NumberFormatException for non-numeric text such as
                // "abc".
                return Integer.parseInt(String.valueOf(value));
            } else {
                return (Integer) value;
            }
        }
        return defaultValue;
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public long getLong(String key) {
        return getLongValue(key);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public Pack getPack(String key) {
        return parsePack(key);
    }

    public void putPack(String key, Pack value) {
        put(key, value);
    }

    public Pack parsePack(String key) {
        Pack value;
        Object valueObject = get(key);
        if (valueObject == null) {
            value = null;
        } else if (valueObject instanceof String && ((String) valueObject).length() == 0) {
            value = null;
        } else {
            try {
                value = (Pack) valueObject;
            } catch (Exception e) {
                Logger.error("getPack raised ClassCastException. key is " + key + " value is " + valueObject);
                value = null;
            }
        }
        return value;
    }

    public ListPack getListPack(String key) {
        return parseListPack(key);
    }

    public void putListPack(String key, ListPack value) {
        put(key, value);
    }

    public ListPack parseListPack(String key) {
        ListPack value;
        Object valueObject = get(key);
        if (valueObject == null) {
            value = null;
        } else {
            try {
                value = (ListPack) valueObject;
            } catch (Exception e) {
                Logger.error("getListPack raised ClassCastException. key is " + key + " value is " + valueObject);
                value = null;
            }
        }
        return value;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        for (String key : (Set<String>) keySet()) {
            Object value = get(key);
            try {
                // Nested Packs and ListPacks are converted recursively, mirroring fromJsonObject.
                if (value instanceof Pack) {
                    obj.put(key, ((Pack) value).toJsonObject());
                } else if (value instanceof ListPack) {
                    obj.put(key, ((ListPack) value).toJsonArray());
                } else {
                    obj.put(key, value);
                }
            } catch (JSONException ex) {
                Logger.warn(null, "Error rendering json string from pack");
            }
        }
        return obj;
    }
}
