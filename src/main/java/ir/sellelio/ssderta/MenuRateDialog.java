package ir.sellelio.ssderta;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button handler. It tries the store link and, if starting it throws, views the web page
 * instead.
 */
final class MenuRateDialog implements DialogInterface.OnClickListener {
	final Menu activity;
	MenuRateDialog(Menu activity) {this.activity = activity;}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Intent goToMarket = new Intent(Intent.ACTION_EDIT);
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
