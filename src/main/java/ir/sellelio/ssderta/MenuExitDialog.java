/*
 * Dialog button handler that closes the menu activity by calling finish, whichever button id is
 * passed.
 */
package ir.sellelio.ssderta;

import android.content.DialogInterface;

final class MenuExitDialog implements DialogInterface.OnClickListener {
	final Menu activity;
	MenuExitDialog(Menu activity) {this.activity = activity;}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
