package ir.narvansoft.database;

import android.content.Context;

import java.util.List;

/** The list screens' view of the same "dastanha" database. */
public class DatabaseHandler extends DastanDatabase {

	public DatabaseHandler(Context context) {
		super(context);
	}

	public void open() {
		openDatabase();
	}

	/** Entries whose column (e.g. "ezafi") equals the group's name. */
	public List<Dastan> getDastansByGroup(String group, String column) {
		return query(column + " = ?", new String[] {group});
	}

	public List<Dastan> getFavorites() {
		return query("favorite = ?", new String[] {"1"});
	}
}
