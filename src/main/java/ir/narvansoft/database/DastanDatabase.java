package ir.narvansoft.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries in the database file "dastanha" of the app's databases folder, table "dastan".
 * A new file starts as a copy of the bundled "mydb", so whichever screen opens it first finds the
 * entries; should the copy fail, it gets the empty table, and the list screens copy "mydb" over it.
 */
public class DastanDatabase extends SQLiteOpenHelper {
	static final String TABLE = "dastan";
	static final String[] COLUMNS = {"_id", "onvan", "kholase", "matn", "sal", "tasvir",
			"favorite", "read"};

	protected SQLiteDatabase db;
	private final Context context;

	public DastanDatabase(Context context) {
		super(context, "dastanha", null, 1);
		this.context = context;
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
		File file = context.getDatabasePath(getDatabaseName());
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = context.getAssets().open("mydb");
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				for (int read; (read = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		}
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
