/*
 * Converts between org.json arrays and a raw ArrayList in both directions, turning nested JSON
 * objects into Pack elements and nested arrays into ListPack elements, recursively. fromJson
 * parses the text and hands the parsed array to fromJsonArray, which walks it element by element;
 * toJsonArray reverses that walk and toJsonString serialises its result.
 */
package co.ronash.pushe.notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON array twin of Pack. Elements are strings, numbers, booleans, Packs or ListPacks.
 */
public final class ListPack extends ArrayList {

    public ListPack() {
        super();
    }

    public ListPack(List list) {
        super(list);
    }

    public static ListPack fromJson(String json) throws PackException {
        try {
            return fromJsonArray(new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            // Both parse errors and a null input surface as PackException, so callers handle a
            // single checked type.
            throw new PackException(e);
        }
    }

    public static ListPack fromJsonArray(JSONArray jsonArray) throws PackException {
        try {
            ListPack list = new ListPack();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    list.add(Pack.fromJsonObject((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    list.add(fromJsonArray((JSONArray) value));
                } else {
                    // Scalars are added exactly as org.json returned them, with no conversion.
                    list.add(value);
                }
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
    }

    /**
     * The element as a Pack: a string element throws ClassCastException.
     */
    @Override
    public Pack get(int index) {
        return (Pack) super.get(index);
    }

    public String getString(int index) {
        // String.valueOf turns a number or boolean element into its text, e.g. 5 gives "5".
        return String.valueOf(super.get(index));
    }

    public String toJsonString() {
        return toJsonArray().toString();
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (Object value : this) {
            // Pack and ListPack elements are converted back first so the array nests real JSON
            // values rather than the wrapper objects.
            if (value instanceof Pack) {
                array.put(((Pack) value).toJsonObject());
            } else if (value instanceof ListPack) {
                array.put(((ListPack) value).toJsonArray());
            } else {
                array.put(value);
            }
        }
        return array;
    }
}
