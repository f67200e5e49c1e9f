/*
 * Click handler on the ShowDastan_jazebe screen that opens the search screen through an explicit
 * intent, leaving the current screen on the back stack.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class ShowDastanJazebeSearchClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan_jazebe activity;
	ShowDastanJazebeSearchClick(ShowDastan_jazebe activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		// Start the next activity 
		i.setClass(activity, Search.class);
		activity.startActivity(i);
	}
}
