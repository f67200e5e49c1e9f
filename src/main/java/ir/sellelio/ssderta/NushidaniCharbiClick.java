package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

/**
 * Opens Charbi from Nushidani. Nushidani is not finished, so Back returns to it.
 */
final class NushidaniCharbiClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Nushidani activity;
	NushidaniCharbiClick(Nushidani activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View view) {
		Intent i = new Intent();
		// Start the next activity 
		i.setClass(activity, Charbi.class);
		activity.startActivity(i);
	}
}
