/*
 * Opens each list screen on the bundled database and checks its entry count and the first entry's
 * title. It also checks where tapping an entry leads and which store link the rate view opens.
 * classOf turns a click's target into an activity class, so the group screens are built from the
 * very intent Nushidani sends.
 */
package ir.sellelio.ssderta;

import static ir.sellelio.ssderta.Ui.click;
import static ir.sellelio.ssderta.Ui.count;
import static ir.sellelio.ssderta.Ui.entry;
import static ir.sellelio.ssderta.Ui.extra;
import static ir.sellelio.ssderta.Ui.tap;
import static ir.sellelio.ssderta.Ui.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The group lists, Fav and Search, each on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Test
	public void damnushListsItsGroup() {
		// Damnush lists four entries. The first row shows its title and a loaded image, and
		// tapping it opens ShowDastan_jazebe with that entry as the extra.
		Damnush damnush = Robolectric.buildActivity(Damnush.class).setup().get();
		assertEquals(4, count(damnush));
		ListView list = damnush.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("بابونه", ((TextView) row.findViewById(R.id.dastan_item)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.dastan_item_image)).getDrawable());
		Intent open = tap(damnush, 0);
		assertEquals(ShowDastan_jazebe.class.getName(), target(open));
		assertEquals("بابونه", extra(open).getTitle());
		assertEquals("bazaar://details?id=ir.example.kabed", click(damnush, R.id.damnush_rate_imageview).getDataString());
	}

	@Test
	public void nushidaniOpensTheFourGroups() {
		Nushidani nushidani = Robolectric.buildActivity(Nushidani.class).setup().get();
		// The four arrays line up by index: button, expected first title, rate view, and the store
		// package its link names.
		int[] buttons = {R.id.nushi_effart, R.id.nushi_warm, R.id.nushi_cold_1, R.id.nushi_cold_2};
		String[] first = {"شربت سکنجبین", "چای دارچین", "چای سبز", "اسطوخودوس"};
		int[] rates = {R.id.rating_view, R.id.garm_rate_imageview, R.id.charbi_rate_imageview, R.id.aramesh_rate_imageview};
		String[] stores = {"ir.narvansoft.tebe_eslami", "ir.example.dr_zanashoei", "ir.example.darooha", "ir.example.eybyabie_khodro"};
		for (int i = 0; i < 4; i++) {
			Intent intent = click(nushidani, buttons[i]);
			// Each group is built from the intent the button sent, so it receives the same extras;
			// every group shows three entries and opens ShowDastan on tap.
			Activity group = Robolectric.buildActivity(classOf(intent), intent).setup().get();
			assertEquals(3, count(group));
			assertEquals(first[i], entry(group, 0).getTitle());
			Intent open = tap(group, 0);
			assertEquals(ShowDastan.class.getName(), target(open));
			assertEquals(first[i], extra(open).getTitle());
			assertEquals("bazaar://details?id=" + stores[i], click(group, rates[i]).getDataString());
		}
	}

	@Test
	public void favOpensOnFavouritesAndItsButtonsSwitch() {
		ActivityController<Fav> controller = Robolectric.buildActivity(Fav.class).setup();
		Fav fav = controller.get();
		// Fav opens on the favourites, none saved here, and the vahed button switches to a list of
		// 16 whose last entry, index 15, is tapped.
		assertEquals(0, count(fav));
		fav.findViewById(R.id.fav_dashe_vahed_bt).performClick();
		assertEquals(16, count(fav));
		Intent open = tap(fav, 15);
		assertEquals(ShowDastan_jazebe.class.getName(), target(open));
		assertEquals("سنبل الطیب", extra(open).getTitle());
		// Pausing and resuming, as on return from the entry, keeps the chosen list.
		controller.pause().resume(); // back from the entry, still on the chosen tab
		assertEquals(16, count(fav));
		// The all button goes back to the empty favourites list, which is checked after the rate
		// link.
		fav.findViewById(R.id.fav_dashe_all_bt).performClick();
		assertEquals("bazaar://details?id=ir.example.letter", click(fav, R.id.fav_rate_imageview).getDataString());
		assertEquals(0, count(fav));
	}

	@Test
	public void searchOpenedFirstFollowsEachEditInTitlesOrBodies() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// With an empty query the search screen shows all 16 entries. Each text change refilters:
		// 2 titles match the first word and none match the second.
		assertEquals(16, count(search));
		EditText input = (EditText) search.findViewById(R.id.search_text_edit_text);
		input.setText("شربت");
		assertEquals(2, count(search));
		input.setText("گلاب");
		assertEquals(0, count(search));
		// After switching to body search the text is changed and changed back, so a new edit runs
		// the query against bodies and finds one entry.
		search.findViewById(R.id.search_qery_on_body).performClick();
		input.setText("گلاب ");
		input.setText("گلاب");
		assertEquals(1, count(search));
		Intent open = tap(search, 0);
		assertEquals(ShowDastan_jazebe.class.getName(), target(open));
		assertEquals("شربت خاکشیر", extra(open).getTitle());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(target(intent));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
