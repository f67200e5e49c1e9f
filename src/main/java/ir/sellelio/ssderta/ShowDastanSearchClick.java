package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

/**
 * Opens Search from ShowDastan. It holds nothing but the parent activity.
 */
final class ShowDastanSearchClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan activity;
	ShowDastanSearchClick(ShowDastan activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		// Start the next activity 
		i.setClass(activity, Search.class);
		activity.startActivity(i);
	}
}
