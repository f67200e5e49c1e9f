/*
 * Batches payloads in the packs table, one row per save, each row holding a JSON array of entries.
 * The string and Pack saves wrap their payload in a one-element ListPack, insert it and add its
 * byte size to a running total; the ListPack save inserts without counting. getAll reads every row
 * back grouped by type, and clear empties the table.
 */
package co.ronash.pushe.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PackException;

import java.util.HashMap;
import java.util.Map;

/**
 * Payloads StorageManager batches by type until they are flushed. Each row holds a JSON array of
 * entries, so strings read back as strings and packs as Packs. Saving a string or a Pack adds its
 * byte size to LocalStore "_$_sch_total_size".
 */
public final class PackStore {
    private static final String TOTAL_SIZE = "_$_sch_total_size";
    private final Context context;

    public PackStore(Context context) {
        this.context = context;
    }

    public long save(String data, String type) {
        ListPack entry = new ListPack();
        entry.add(data);
        // getBytes uses the platform default charset, so a non-ASCII string counts more bytes than
        // characters, e.g. "é" counts 2 under UTF-8.
        return saveCounted(entry, type, data.getBytes().length);
    }

    public long save(Pack pack, String type) {
        ListPack entry = new ListPack();
        entry.add(pack);
        // The size counted is that of the pack's own JSON text, not of the stored one-element
        // array.
        return saveCounted(entry, type, pack.toJsonString().getBytes().length);
    }

    /**
     * Leaves the total alone (flush saves its remainder this way).
     */
    public long save(ListPack listPack, String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", listPack.toJsonString());
        return LibraryDatabase.open(context).insert("packs", null, values);
    }

    private long saveCounted(ListPack entry, String type, int size) {
        long id = save(entry, type);
        // insert returns -1 on failure, so only a stored row adds to the total; e.g. a 40-byte
        // payload on a total of 100 makes the total 140.
        if (id > 0) {
            LocalStore store = LocalStore.get(context);
            store.putLong(TOTAL_SIZE, store.getLong(TOTAL_SIZE, 0) + size);
        }
        return id;
    }

    public Map<String, ListPack> getAll() {
        Map<String, ListPack> all = new HashMap<>();
        SQLiteDatabase db = LibraryDatabase.open(context);
        try (Cursor cursor = db.query("packs", new String[]{"type", "data"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                String type = cursor.getString(0);
                // Rows are read in id order, so within each type the entries keep their insertion
                // order across rows.
                if (!all.containsKey(type)) {
                    all.put(type, new ListPack());
                }
                try {
                    all.get(type).addAll(ListPack.fromJson(cursor.getString(1)));
                } catch (PackException e) {
                    // An unreadable row is logged and skipped, and the other rows are still
                    // returned.
                    Logger.error("Unreadable stored payload of type " + type);
                }
            }
        }
        return all;
    }

    public void clear() {
        // Only the rows are cleared; the size total in LocalStore is left as it was.
        LibraryDatabase.open(context).delete("packs", null, null);
    }
}
