/*
 * Converts a Pack into an Android Bundle that holds only strings, and converts such a Bundle back
 * into a Pack. toBundle stores nested Pack and ListPack values as JSON text and every other value
 * through String.valueOf. It also records each key whose text after the first character parses as
 * an int in a JSON list under "types". fromBundle parses brace- or bracket-wrapped strings back
 * into nested packs and keeps everything else as a string.
 */
package co.ronash.pushe.notification;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BundleConverter {

    public static Bundle toBundle(Pack pack) {
        Bundle b = new Bundle();
        List<String> types = new ArrayList<>();
        // Pack extends a raw HashMap, so its key set has to be cast to Set<String>.
        for (String k : (Set<String>) pack.keySet()) {
            Object value = pack.get(k);
            if (value instanceof Pack) {
                b.putString(k, ((Pack) value).toJsonString());
            } else if (value instanceof ListPack) {
                b.putString(k, ((ListPack) value).toJsonString());
            } else {
                b.putString(k, String.valueOf(value));
            }
            try {
                // For a key like "t42", substring(1) gives "42", which parses, so the key is
                // recorded. A key like "title" or a one-character key fails to parse and is
                // skipped.
                Integer.parseInt(k.substring(1));
                types.add(k);
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        // Written after the loop, so it replaces any "types" entry copied from the pack.
        b.putString("types", new ListPack(types).toJsonString());
        return b;
    }

    public static Pack fromBundle(Bundle bundle) {
        Pack p = new Pack();
        for (String k : bundle.keySet()) {
            // A null Bundle value becomes the string "null" here.
            String value = String.valueOf(bundle.get(k));
            try {
                // Text that looks like JSON but fails to parse falls into the catch below and is
                // kept as a plain string. A round trip therefore turns the "types" entry into a
                // ListPack.
                if (value.trim().startsWith("{") && value.trim().endsWith("}")) {
                    p.putPack(k, Pack.fromJson(value));
                } else if (value.trim().startsWith("[") && value.trim().endsWith("]")) {
                    p.putListPack(k, ListPack.fromJson(value));
                } else {
                    p.putString(k, value);
                }
            } catch (PackException e) {
                p.putString(k, value);
            }
        }
        return p;
    }
}
