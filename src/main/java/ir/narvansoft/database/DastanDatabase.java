package ir.narvansoft.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries in the database file "dastanha" of the app's databases folder, table "dastan".
 * A new file gets the empty table; the list screens then copy the bundled "mydb" over it.
 */
public class DastanDatabase extends SQLiteOpenHelper {
	static final String TABLE = "dastan";
	static final String[] COLUMNS = {"_id", "onvan", "kholase", "matn", "sal", "tasvir",
			"favorite", "read"};

	protected SQLiteDatabase db;

	public DastanDatabase(Context context) {
		super(context, "dastanha", null, 1);
		// The screens copy "mydb" over the open file: without WAL the open connection reads the
		// file itself, not a -wal file left from the empty database.
		setWriteAheadLoggingEnabled(false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " onvan TEXT, kholase TEXT, matn TEXT, sal TEXT, ezafi TEXT, tasvir TEXT,"
				+ " favorite INTEGER DEFAULT 0, read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDatabase() {
		db = getWritableDatabase();
	}

	public void closeDatabase() {
		close();
	}

	public List<Dastan> getAllDastans() {
		return query(null, null);
	}

	/** Entries whose column ("onvan" title, "matn" body or "ezafi" group) contains text. */
	public List<Dastan> searchDastans(String text, String column) {
		return query(column + " LIKE ?", new String[] {"%" + text + "%"});
	}

	/** Writes the entry's favourite and read flags back. */
	public void updateDastan(Dastan dastan) {
		ContentValues values = new ContentValues();
		values.put("favorite", dastan.getFavorite());
		values.put("read", dastan.getRead());
		db.update(TABLE, values, "_id = ?", new String[] {String.valueOf(dastan.getId())});
	}

	protected List<Dastan> query(String selection, String[] args) {
		List<Dastan> dastans = new ArrayList<Dastan>();
		Cursor c = db.query(TABLE, COLUMNS, selection, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				dastans.add(new Dastan(c.getLong(0), c.getString(1), c.getString(2),
						c.getString(3), c.getString(4), c.getString(5), c.getInt(6), c.getInt(7)));
			}
		} finally {
			c.close();
		}
		return dastans;
	}
}
