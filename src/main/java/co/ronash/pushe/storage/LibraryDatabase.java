/*
 * open hands out a writable handle from a single process-wide helper, replacing that helper when
 * it is called with a different application context. onCreate builds the three tables once, at
 * schema version 1.
 */
package co.ronash.pushe.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's one SQLite file: batched payloads (PackStore), copies of sent upstream messages
 * (UpstreamDb) and the fallback scheduler's tasks (TaskDatabase). One helper per application.
 */
final class LibraryDatabase extends SQLiteOpenHelper {
    private static LibraryDatabase instance;
    private final Context context;

    private LibraryDatabase(Context context) {
        super(context, "pushe.db", null, 1);
        this.context = context;
    }

    static synchronized SQLiteDatabase open(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts keeps one helper per application; when the context
        // differs, the old helper is closed first so its connection is not left open.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new LibraryDatabase(app);
        }
        // The first call to getWritableDatabase creates the file and runs onCreate.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE packs (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE upstream (msg_id TEXT PRIMARY KEY, data TEXT NOT NULL, time INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, network INTEGER,"
                + " run_at INTEGER, retry_count INTEGER, delay INTEGER, flags INTEGER, active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
