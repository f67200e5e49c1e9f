/*
 * Robolectric tests drive both reading activities, ShowDastan and ShowDastan_jazebe, with the
 * database's first entry passed as the "thisdastan" extra. The open method builds and starts a
 * screen, and first re-reads the entry on each call, so each assertion sees what the screen
 * stored. The favourite test turns the heart on, checks the stored read mark and the Fav list,
 * then reopens the screen and turns the heart off. This leaves both screens starting from the same
 * state. The second test checks the shown texts, the keep-screen-on flag and the intents each icon
 * starts. SettingsTest reuses open and first.
 */
package ir.sellelio.ssderta;

import static ir.sellelio.ssderta.Ui.click;
import static ir.sellelio.ssderta.Ui.count;
import static ir.sellelio.ssderta.Ui.entry;
import static ir.sellelio.ssderta.Ui.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DastanDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The two reading screens. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	/**
	 * Java cannot create an array of Class<? extends Activity>, so a raw Class[] is assigned and
	 * the unchecked warning is silenced.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] {ShowDastan.class, ShowDastan_jazebe.class};

	@Test
	public void favouriteToggleIsKeptAndReadIsMarked() {
		for (Class<? extends Activity> screen : SCREENS) {
			// The screen's favourite starts at 0 on every pass, because each pass ends by turning
			// the heart off again.
			ActivityController<? extends Activity> reading = open(screen, first());
			ImageView heart = (ImageView) reading.get().findViewById(R.id.item_page_matn_img_favorite);
			heart.performClick();
			assertEquals("به لیست برگزیده ها افزوده شد", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.love, shadowOf(heart.getDrawable()).getCreatedFromResId());
			// The activity is paused, stopped and destroyed before the database is read, so
			// whatever it writes in those callbacks is already stored.
			reading.pause().stop().destroy();
			assertEquals(1, first().getRead());
			// Fav is built fresh, so its list reflects the stored favourite: exactly one entry,
			// and it must be the first.
			Fav fav = Robolectric.buildActivity(Fav.class).setup().get();
			assertEquals(1, count(fav));
			assertEquals(first().getTitle(), entry(fav, 0).getTitle());

			// The screen is reopened with a freshly read entry, so it gets the stored favourite.
			// It must then show fav2, which is a different icon from the love icon a click sets.
			reading = open(screen, first());
			heart = (ImageView) reading.get().findViewById(R.id.item_page_matn_img_favorite);
			assertEquals(R.drawable.fav2, shadowOf(heart.getDrawable()).getCreatedFromResId());
			heart.performClick();
			assertEquals("از لیست برگزیده ها حذف شد", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.love_empty, shadowOf(heart.getDrawable()).getCreatedFromResId());
			// Only pause runs here, so the removal must already be stored by the time the screen
			// is paused.
			reading.pause();
			assertEquals(0, first().getFavorite());
		}
	}

	@Test
	public void showsTheEntryAndItsIconsOpenShareSettingsSearchAndStore() {
		// The entry is read once, before the loops, and every screen below gets the same object.
		Dastan dastan = first();
		for (Class<? extends Activity> screen : SCREENS) {
			Activity reading = open(screen, dastan).get();
			assertEquals(dastan.getTitle(), text(reading, R.id.item_page_matn_txtview_onvane_matn));
			assertEquals("۱۳۹۶", text(reading, R.id.item_page_matn_txtview_sal));
			assertEquals(dastan.getContent(), text(reading, R.id.item_page_matn_txtview_matne_item));
			// The flag is tested bitwise, because the window's flags field packs many options into
			// one int.
			assertTrue((reading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			// click idles the main looper and returns the next started intent, here a chooser that
			// wraps the actual share intent.
			Intent chooser = click(reading, R.id.item_page_matn_img_share);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dastan.getContent()));
			assertEquals(dastan.getTitle(), share.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(Setting2.class.getName(), target(click(reading, R.id.item_page_matn_img_setting)));
			assertEquals(Search.class.getName(), target(click(reading, R.id.item_page_matn_img_search)));
			Intent rate = click(reading, R.id.exit_button_dastan);
			assertEquals(Intent.ACTION_EDIT, rate.getAction());
			assertEquals("bazaar://details?id=ir.sellelio.ssderta", rate.getDataString());
		}
		// With only a browser: each screen's web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Each index pairs a screen with a page: with checkActivities on, only the intent of the
		// handler registered by MenuTest.addApp is started. So ShowDastan must return the first
		// page and ShowDastan_jazebe the second.
		String[] pages = {"http://developer.example/", "http://studio.example/"};
		for (int i = 0; i < SCREENS.length; i++) {
			MenuTest.addApp(pages[i]);
			assertEquals(pages[i], click(open(SCREENS[i], dastan).get(), R.id.exit_button_dastan).getDataString());
		}
		// Only the jazebe screen is expected to fill its image view.
		Activity jazebe = open(ShowDastan_jazebe.class, dastan).get();
		assertNotNull(((ImageView) jazebe.findViewById(R.id.item_page_matn_dastan_imageview)).getDrawable());
	}

	/**
	 * setup takes the activity through create, start and resume. The caller keeps the controller,
	 * so it can run the later lifecycle steps itself.
	 */
	static ActivityController<? extends Activity> open(Class<? extends Activity> screen, Dastan dastan) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("thisdastan", dastan);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The first entry as the database holds it now. */
	static Dastan first() {
		// A new connection is opened and closed on each call, so the entry reflects what is stored
		// right now. get(0) throws if the database returns no entries.
		DastanDatabase db = new DastanDatabase(RuntimeEnvironment.getApplication());
		db.openDatabase();
		Dastan dastan = db.getAllDastans().get(0);
		db.closeDatabase();
		return dastan;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
