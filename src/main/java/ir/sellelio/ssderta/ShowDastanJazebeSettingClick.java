/*
 * Click handler on the ShowDastan_jazebe screen that opens the Setting2 screen through an explicit
 * intent, leaving the current screen open beneath it.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class ShowDastanJazebeSettingClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan_jazebe activity;
	ShowDastanJazebeSettingClick(ShowDastan_jazebe activity) {this.activity = activity;}
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		// Start the next activity 
		i.setClass(activity, Setting2.class);
		activity.startActivity(i);
	}
}
