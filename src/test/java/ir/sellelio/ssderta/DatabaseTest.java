package ir.sellelio.ssderta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DastanDatabase;
import ir.narvansoft.database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules of the "dastanha" database behind the screens. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private DatabaseHandler db;

	@Before
	public void bundled() {
		db = new DatabaseHandler(context);
		db.open();
		assertTrue(db.getAllDastans().isEmpty());
		assertTrue(context.getDatabasePath("dastanha").exists());
		Ui.bundled();
	}

	@Test
	public void searchLooksOnlyInTheGivenColumn() {
		assertEquals(2, db.searchDastans("شربت", "onvan").size());
		assertEquals(0, db.searchDastans("شربت", "matn").size());
		assertEquals(1, db.searchDastans("گلاب", "matn").size());
		assertEquals(3, db.searchDastans("سرد", "ezafi").size());
		assertEquals(16, db.searchDastans("", "onvan").size());
	}

	@Test
	public void groupQueryTakesTheWholeGroupName() {
		List<Dastan> group = db.getDastansByGroup("لاغری", "ezafi");
		assertEquals(3, group.size());
		assertEquals("چای سبز", group.get(0).getTitle());
		assertEquals(0, db.getDastansByGroup("لاغر", "ezafi").size());
	}

	@Test
	public void updateWritesFavouriteAndReadBack() {
		Dastan dastan = db.getDastansByGroup("گرم", "ezafi").get(1);
		dastan.setFavorite(1);
		dastan.setRead(1);
		DastanDatabase other = new DastanDatabase(context);
		other.openDatabase();
		other.updateDastan(dastan);
		other.closeDatabase();
		List<Dastan> favorites = db.getFavorites();
		assertEquals(1, favorites.size());
		assertEquals("شیر زنجبیل", favorites.get(0).getTitle());
		assertEquals(1, favorites.get(0).getRead());
		int read = 0;
		for (Dastan each : db.getAllDastans()) {
			read += each.getRead();
		}
		assertEquals(1, read);
		dastan.setFavorite(0);
		db.updateDastan(dastan);
		assertTrue(db.getFavorites().isEmpty());
	}
}
