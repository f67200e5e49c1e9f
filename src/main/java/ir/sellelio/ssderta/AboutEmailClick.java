/*
 * Click handler that sends feedback by email. It asks the package manager for every activity that
 * can handle an HTML send intent, then gives a prefilled message to the first one whose package or
 * class name contains "email".
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

final class AboutEmailClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final About_new activity;
	AboutEmailClick(About_new activity) {this.activity = activity;}
	@Override
	public final void onClick(View v) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		final PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		if(!matches.isEmpty()){
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.name.toLowerCase().contains("email")){
					emailIntent.putExtra(Intent.EXTRA_TEXT, "پیشنهادات:");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "دم نوش");
					// Setting the package limits the chooser to the one matched app.
					emailIntent.setPackage(info.activityInfo.packageName);
					activity.startActivity(Intent.createChooser(emailIntent, "text"));
					break;
				}
		}
	}
}
