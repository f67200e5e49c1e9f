/*
 * Dialog button handler on the menu screen that only cancels the dialog, leaving the activity
 * open.
 */
package ir.sellelio.ssderta;

import android.content.DialogInterface;

final class MenuCancelDialog implements DialogInterface.OnClickListener {
	final Menu activity;
	MenuCancelDialog(Menu activity) {this.activity = activity;}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
