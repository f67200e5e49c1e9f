/*
 * Click handler that opens a messaging app addressed to a fixed number, with the message body
 * prefilled.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutSmsClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final About_new activity;
	AboutSmsClick(About_new activity) {this.activity = activity;}
	@Override
	public final void onClick(View v) {
		final Uri smsUri = Uri.parse("smsto:5550100");
		// ACTION_SENDTO with an smsto URI targets messaging apps only.
		final Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
		smsIntent.putExtra("sms_body", "دم نوش:");
		activity.startActivity(smsIntent);
	}
}
