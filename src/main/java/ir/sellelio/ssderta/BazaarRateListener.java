package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BazaarRateListener implements View.OnClickListener {
    private final Sard activity;

    BazaarRateListener(Sard activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {intent.setData(Uri.parse("bazaar://details?id=ir.narvansoft.tebe_eslami"));
        activity.startActivity(intent);}
        catch (Exception e){
            intent.setData(Uri.parse("http://developer.example/"));
            activity.startActivity(intent);
        }

    }
}
