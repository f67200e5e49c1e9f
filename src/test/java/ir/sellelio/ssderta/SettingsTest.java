/*
 * Setting2 is checked in three stages. First, its preview updates live as the size and spacing
 * seek bars and the font spinner change. Second, after a pause, the values sit in the "setting"
 * preferences and a new Setting2 shows them again. Third, later screens apply them: a Damnush list
 * row and the ShowDastan body show the chosen size, spacing and font, and the reading window drops
 * keep-screen-on. ReadingTest.open and first supply the reading screen.
 */
package ir.sellelio.ssderta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Setting2: previewed, kept, and used by the screens opened afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsArePreviewedKeptAndUsed() {
		ActivityController<Setting2> controller = Robolectric.buildActivity(Setting2.class).setup();
		Setting2 settings = controller.get();
		Spinner fonts = (Spinner) settings.findViewById(R.id.font_selection_spinner);
		assertEquals("Byekan Bnazanin Bkodak IranSans", String.join(" ", items(fonts)));
		// The default selection is position 3, IranSans.
		assertEquals(3, fonts.getSelectedItemPosition());
		TextView preview = (TextView) settings.findViewById(R.id.preview_text_txt_view);
		((SeekBar) settings.findViewById(R.id.text_size_seek_bar)).setProgress(30);
		((SeekBar) settings.findViewById(R.id.line_spacing_seek_bar)).setProgress(12);
		// Position 2 is Bkodak. The looper is idled so the spinner's posted selection callback
		// runs before the preview is read.
		fonts.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Ui.sp divides the pixel size by scaledDensity. Progress 30 reads back as 30 sp, so size
		// progress maps one-to-one to sp, and spacing progress 12 gives 12 px of extra spacing.
		assertEquals(30f, Ui.sp(preview), 0.01f);
		assertEquals(12f, preview.getLineSpacingExtra(), 0f);
		// The typeface comes from an asset named after the spinner item plus ".ttf".
		assertEquals("Bkodak.ttf", Ui.font(preview));
		CheckBox keepOn = (CheckBox) settings.findViewById(R.id.night_mode_checkbox);
		// The box starts checked; one click clears it, and a toast confirms the change.
		assertTrue(keepOn.isChecked());
		keepOn.performClick();
		assertEquals("نور صفحه خاموش می باشد", ShadowToast.getTextOfLatestToast());
		// The values are expected to be written by the time of this pause.
		controller.pause();

		SharedPreferences kept = settings.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Size is kept as an int under "size?"; the font is kept under "font?" as its name,
		// without the extension.
		assertEquals(30, kept.getInt("size?", 0));
		assertEquals("Bkodak", kept.getString("font?", null));
		Setting2 again = Robolectric.buildActivity(Setting2.class).setup().get();
		assertEquals(2, ((Spinner) again.findViewById(R.id.font_selection_spinner)).getSelectedItemPosition());
		assertEquals(30, ((SeekBar) again.findViewById(R.id.text_size_seek_bar)).getProgress());

		Damnush list = Robolectric.buildActivity(Damnush.class).setup().get();
		ListView rows = list.getListView();
		// The row is built straight from the adapter, with no layout pass, to read its text
		// settings.
		TextView row = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.dastan_item);
		assertEquals(30f, Ui.sp(row), 0.01f);
		assertEquals("Bkodak.ttf", Ui.font(row));
		Activity reading = ReadingTest.open(ShowDastan.class, ReadingTest.first()).get();
		TextView body = (TextView) reading.findViewById(R.id.item_page_matn_txtview_matne_item);
		assertEquals(30f, Ui.sp(body), 0.01f);
		assertEquals(12f, body.getLineSpacingExtra(), 0f);
		assertEquals("Bkodak.ttf", Ui.font(body));
		// With the box cleared, the reading screen no longer sets the flag that ReadingTest
		// expects by default.
		assertFalse((reading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	private static String[] items(Spinner spinner) {
		String[] items = new String[spinner.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = spinner.getItemAtPosition(i).toString();
		}
		return items;
	}
}
