/*
 * Opens the bundled database and checks that getDastansByGroup matches the whole group name, not a
 * prefix of it.
 */
package ir.sellelio.ssderta;

import static org.junit.Assert.assertEquals;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules of the "dastanha" database behind the screens. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void groupQueryTakesTheWholeGroupName() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		List<Dastan> group = db.getDastansByGroup("لاغری", "ezafi");
		assertEquals(3, group.size());
		assertEquals("چای سبز", group.get(0).getTitle());
		// Dropping the last letter of the group name finds nothing, so the match is exact.
		assertEquals(0, db.getDastansByGroup("لاغر", "ezafi").size());
	}
}
