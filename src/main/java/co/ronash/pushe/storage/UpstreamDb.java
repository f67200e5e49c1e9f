/*
 * Keeps each sent message's payload as JSON, with the time it was stored, keyed by message id in
 * the upstream table. store writes or overwrites a copy; contains, get and delete look it up by
 * id; and cleanup removes copies older than MAX_AGE. Every call opens the shared database through
 * LibraryDatabase.
 */
package co.ronash.pushe.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.ronash.pushe.message.outbound.UpstreamMessage;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PackException;

/**
 * Copies of sent upstream messages by message id, kept until GCM confirms or fails the send.
 */
public final class UpstreamDb {
    // A copy older than a day is stale: GCM has long reported on it.
    private static final long MAX_AGE = 24 * 60 * 60 * 1000L;
    private final Context context;

    private UpstreamDb(Context context) {
        this.context = context;
    }

    public static UpstreamDb get(Context context) {
        return new UpstreamDb(context);
    }

    public void store(Pack pack, String msgId) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("data", pack.toJsonString());
        // cleanup compares against this wall-clock store time.
        values.put("time", System.currentTimeMillis());
        // Storing the same id again replaces the copy and resets its time.
        LibraryDatabase.open(context).insertWithOnConflict("upstream", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void store(UpstreamMessage message) {
        store(message.getPayload(), message.getId());
    }

    public boolean contains(String msgId) {
        // Counts the matching rows; with msg_id as the primary key the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(LibraryDatabase.open(context), "upstream", "msg_id = ?", new String[]{msgId}) > 0;
    }

    /**
     * Null when there is no (readable) copy.
     */
    public Pack get(String msgId) {
        try (Cursor cursor = LibraryDatabase.open(context).query("upstream", new String[]{"data"}, "msg_id = ?",
                new String[]{msgId}, null, null, null)) {
            // Only the first row matters because ids are unique; an absent id gives null without
            // any parsing.
            return cursor.moveToFirst() ? Pack.fromJson(cursor.getString(0)) : null;
        } catch (PackException e) {
            return null;
        }
    }

    public int delete(String msgId) {
        // Returns the number of rows removed: 1 when the copy existed, 0 otherwise.
        return LibraryDatabase.open(context).delete("upstream", "msg_id = ?", new String[]{msgId});
    }

    public void cleanup() {
        // Removes rows stored more than MAX_AGE (86,400,000 ms) ago; e.g. at now = 100,000,000 the
        // cutoff is 13,600,000.
        LibraryDatabase.open(context).delete("upstream", "time < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - MAX_AGE)});
    }
}
