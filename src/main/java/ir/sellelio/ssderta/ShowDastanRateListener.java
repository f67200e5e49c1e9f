package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShowDastanRateListener implements View.OnClickListener {
    private final ShowDastan activity;

    ShowDastanRateListener(ShowDastan activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {


        // Sends the EDIT action with this app's own details URI. Any exception from startActivity
        // leads to the http fallback, viewed in a browser.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        try {intent.setData(Uri.parse("bazaar://details?id=ir.sellelio.ssderta"));
            activity.startActivity(intent);}
        catch (Exception e){
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://developer.example/"));
            activity.startActivity(intent);
        }







    }
}
