package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

/**
 * Opens Fav from Menu. Menu is not finished, so Back returns to it.
 */
final class MenuFavClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Menu activity;
	MenuFavClick(Menu activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, Fav.class);
		// Start the activity
		activity.startActivity(i);
	}
}
