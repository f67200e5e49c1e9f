package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShowDastanJazebeRateClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan_jazebe activity;
	ShowDastanJazebeRateClick(ShowDastan_jazebe activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_EDIT);
		// If starting the store link throws, the catch turns the same intent into a view of the web
		// page.
		try{
            goToMarket.setData(Uri.parse("bazaar://details?id=ir.sellelio.ssderta"));
            activity.startActivity(goToMarket);
        }catch(Exception e){
        	goToMarket.setAction(Intent.ACTION_VIEW);
        	goToMarket.setData(Uri.parse("http://studio.example/"));
            activity.startActivity(goToMarket);
        }
	}
}
