package ir.sellelio.ssderta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/** Small steps the app's screen tests share. */
final class Ui {
	private Ui() {}

	/** Clicks the view and returns the intent the activity started then. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the list's row and returns the intent the activity started then. */
	static Intent tap(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static Dastan extra(Intent intent) {
		return (Dastan) intent.getSerializableExtra("thisdastan");
	}

	static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The list's entries as shown. */
	static int count(Activity activity) {
		return ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	static Dastan entry(Activity activity, int position) {
		return (Dastan) ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getItem(position);
	}

	/** The asset a text view's typeface was made from. */
	static String font(TextView view) {
		Typeface typeface = view.getTypeface();
		return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	static float sp(TextView view) {
		return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
	}
}
