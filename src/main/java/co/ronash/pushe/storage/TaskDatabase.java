/*
 * Reads and writes FallbackTask rows in the shared tasks table. open must be called before any
 * other method, because getTasks, saveTask and deleteTask all use the handle it sets. getTasks
 * maps each column back to a task field, and saveTask writes the same set of columns.
 */
package co.ronash.pushe.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.ronash.pushe.task.scheduler.fallback.FallbackTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The fallback scheduler's tasks, by group flag (DbConstants).
 */
public final class TaskDatabase {
    private final Context context;
    /**
     * Null until open is called.
     */
    private SQLiteDatabase db;

    public TaskDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        db = LibraryDatabase.open(context);
    }

    public List<FallbackTask> getTasks(int flag) {
        List<FallbackTask> tasks = new ArrayList<>();
        // Filters on an exact flags value, so a task is found only under the group it was saved
        // with; no order is given, so rows come back in whatever order SQLite returns.
        try (Cursor cursor = db.query("tasks", new String[]{"id", "tag", "network", "run_at", "retry_count", "delay", "flags", "active"},
                "flags = ?", new String[]{String.valueOf(flag)}, null, null, null)) {
            while (cursor.moveToNext()) {
                FallbackTask task = new FallbackTask();
                task.setId(cursor.getLong(0));
                task.setTag(cursor.getString(1));
                // Booleans are stored as 0 or 1, and any nonzero value reads back as true.
                task.setNetworkRequired(cursor.getInt(2) != 0);
                task.setRunAt(cursor.getLong(3));
                task.setRetryCount(cursor.getInt(4));
                task.setDelay(cursor.getLong(5));
                task.setFlags(cursor.getInt(6));
                task.setActive(cursor.getInt(7) != 0);
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Inserts a new task, or replaces the row of the task's id; returns the row id.
     */
    public long saveTask(FallbackTask task) {
        ContentValues values = new ContentValues();
        // An id of 0 or less marks a task that was never saved, so the id is left out and
        // AUTOINCREMENT assigns one.
        if (task.getId() > 0) {
            values.put("id", task.getId());
        }
        values.put("tag", task.getTag());
        values.put("network", task.isNetworkRequired() ? 1 : 0);
        values.put("run_at", task.getRunAt());
        values.put("retry_count", task.getRetryCount());
        values.put("delay", task.getDelay());
        values.put("flags", task.getFlags());
        values.put("active", task.isActive() ? 1 : 0);
        // CONFLICT_REPLACE deletes the row with the same id and inserts the new one, so saving a
        // loaded task updates it in place; the call returns -1 on failure.
        return db.insertWithOnConflict("tasks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTask(long id) {
        // Deleting an id that has no row does nothing.
        db.delete("tasks", "id = ?", new String[]{String.valueOf(id)});
    }
}
