/*
 * Click handler on the menu screen that opens the Damnush screen through an explicit intent naming
 * its class.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class MenuDamnushClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Menu activity;
	MenuDamnushClick(Menu activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, Damnush.class);
		// Start the activity
		activity.startActivity(i);
	}
}
