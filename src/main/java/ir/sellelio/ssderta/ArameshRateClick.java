/*
 * Click handler that opens the store's details page for another app through a bazaar URI.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ArameshRateClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final Aramesh activity;
	ArameshRateClick(Aramesh activity) {this.activity = activity;}
	@Override
	public final void onClick(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		try{
            goToMarket.setData(Uri.parse("bazaar://details?id=ir.example.eybyabie_khodro"));
            activity.startActivity(goToMarket);
        }catch(Exception e){
        	// Only reached when starting the store link throws. The intent keeps ACTION_VIEW and
        	// only its data changes, to the studio web page.
        	goToMarket.setData(Uri.parse("http://studio.example/"));
            activity.startActivity(goToMarket);
        }
	}
}
