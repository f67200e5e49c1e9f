/*
 * Click handler on the about screen that opens the store's developer collection page through a
 * bazaar URI.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutBazaarClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final About_new activity;
	AboutBazaarClick(About_new activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		final Intent i = new Intent(Intent.ACTION_VIEW);

		try{
			i.setData(Uri.parse("bazaar://collection?slug=by_author&aid=AUTHOR_ID"));
			activity.startActivity(i);
		}catch(Exception e){
			i.setData(Uri.parse("http://studio.example/"));
			activity.startActivity(i);
		}
	}
}
