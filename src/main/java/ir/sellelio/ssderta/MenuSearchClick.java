/*
 * Click handler on the menu screen that opens the search screen through an explicit intent naming
 * its class.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class MenuSearchClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Menu activity;
	MenuSearchClick(Menu activity) {this.activity = activity;}
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, Search.class);
		activity.startActivity(i);
	}
}
