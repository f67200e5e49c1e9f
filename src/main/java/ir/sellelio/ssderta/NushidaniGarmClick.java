/*
 * Click handler on the Nushidani screen that opens the Garm screen through an explicit intent
 * naming its class.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class NushidaniGarmClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Nushidani activity;
	NushidaniGarmClick(Nushidani activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View view) {
		Intent i = new Intent();
		i.setClass(activity, Garm.class);
		// Start the activity
		activity.startActivity(i);
	}
}
