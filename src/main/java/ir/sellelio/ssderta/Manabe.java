/*
 * Shows the sources screen: the title gets the IranSans asset font, and the body is a fixed,
 * newline-separated list of website names set in code. There is no click handling on this screen.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class Manabe extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.manabe_url);
            Typeface NewFont = Typeface.createFromAsset(getAssets(), "IranSans.ttf");
            TextView tv = findViewById(R.id.manabe_title_tv);
            TextView matn = findViewById(R.id.manabe_url_matn_tv);
			tv.setTypeface(NewFont);

    		matn.setText("www.beytoote.com\nwww.asriran.com\nwww.bartarinha.com\n" +
    				"www.akairan.com\nwww.seemorgh.com\nwww.fararu.com\n" +
    				"www.alamto.com\nwww.finds.com");

    }
}
