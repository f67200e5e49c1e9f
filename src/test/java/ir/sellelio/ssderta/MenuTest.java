/*
 * Covers the app's entry path and its outward links. Splash hands over to Menu, Menu's buttons
 * open their screens or a store or web page, its back button asks before leaving, and the about
 * screen builds email, SMS and store intents. Where the code chooses between a store app and the
 * web, checkActivities(true) makes each start need a matching activity. addApp then registers a
 * viewer for one link, so only links given a viewer count as installed.
 */
package ir.sellelio.ssderta;

import static ir.sellelio.ssderta.Ui.click;
import static ir.sellelio.ssderta.Ui.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Start, Menu and its back dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void splashHandsOverToMenuAfterThreeSeconds() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing starts at 2900 ms; the next 100 ms reach 3000, when Splash finishes and starts
		// Menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		assertEquals(Menu.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		assertEquals(Damnush.class.getName(), target(click(menu, R.id.menu_damnush_bt)));
		assertEquals(Nushidani.class.getName(), target(click(menu, R.id.menu_nushidani_bt)));
		assertEquals(Search.class.getName(), target(click(menu, R.id.menu_search_bt)));
		assertEquals(About_new.class.getName(), target(click(menu, R.id.menu_about_bt)));
		assertEquals(Setting2.class.getName(), target(click(menu, R.id.menu_setting_bt)));
		assertEquals(Fav.class.getName(), target(click(menu, R.id.menu_fav_bt)));
		// No store app: the collection's web page; with one: the store's collection page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With only the web link resolvable, the collection button opens the web page; once the
		// store link also resolves, it opens that instead.
		addApp("http://studio.example/");
		assertEquals("http://studio.example/", click(menu, R.id.menu_collection_bt).getDataString());
		addApp("bazaar://collection?slug=by_author&aid=AUTHOR_ID");
		assertEquals("bazaar://collection?slug=by_author&aid=AUTHOR_ID",
				click(menu, R.id.menu_collection_bt).getDataString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// The neutral button closes the dialog and keeps Menu open.
		answer(menu, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(menu.isFinishing());
		// Without activity checks, the negative button's ACTION_EDIT store link starts as is.
		answer(menu, AlertDialog.BUTTON_NEGATIVE);
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rate.getAction());
		assertEquals("bazaar://details?id=ir.sellelio.ssderta", rate.getDataString());
		// With only a browser: the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checks on only the web link resolves, so the same button falls back to the web
		// page; the positive button then finishes Menu.
		addApp("http://studio.example/");
		answer(menu, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://studio.example/", shadowOf(menu).getNextStartedActivity().getDataString());
		answer(menu, AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutOffersEmailSmsStoreAndSources() {
		About_new about = Robolectric.buildActivity(About_new.class).setup().get();
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.email";
		mail.activityInfo.name = "com.example.email.Compose";
		// Registering a mail app for text/html sends makes the email click return an intent
		// wrapping, in EXTRA_INTENT, one aimed at that app's package.
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
		Intent email = click(about, R.id.about_new_email_tv).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.email", email.getPackage());
		assertEquals("feedback@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Intent sms = click(about, R.id.about_new_sms_tv);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550100", sms.getDataString());
		assertEquals("bazaar://collection?slug=by_author&aid=AUTHOR_ID", click(about, R.id.about_new_bazaar_bt).getDataString());
		Intent sources = click(about, R.id.about_manabe_tv);
		assertEquals(Manabe.class.getName(), target(sources));
		// Manabe is built from the intent the sources link produced, and its text view must
		// contain the expected source.
		Manabe manabe = Robolectric.buildActivity(Manabe.class, sources).setup().get();
		assertTrue(((TextView) manabe.findViewById(R.id.manabe_url_matn_tv)).getText().toString().contains("www.fararu.com"));
	}

	private static void answer(Menu menu, int button) {
		// Back must bring up the dialog before a button is pressed; idling the main looper lets
		// the button's posted work run before the caller checks.
		menu.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs an app that views the link. */
	static void addApp(String link) {
		// Registers an activity for ACTION_VIEW on this exact link, so once activity checks are on
		// this link resolves; several calls add up within a test.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.viewer";
		app.activityInfo.name = "com.example.viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
	}
}
