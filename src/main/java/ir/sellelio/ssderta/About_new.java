/*
 * Shows the about screen. The title takes the user's font and size from the "setting" preferences,
 * while the body text, the contact and sources views and the store button all use the fixed
 * IranSans asset font. Clicks on the sources, email, SMS and store views go to separate listener
 * classes, and each listener is given this activity.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class About_new extends Activity {
	SharedPreferences prefs ;
	int textSize;
	String fontName;
	Typeface NewFont;
	TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_new);
		// Both keys fall back to defaults when unset, so a fresh install gets size 18 and
		// IranSans.ttf. A stored font name must match an asset file name without its .ttf
		// extension.
		prefs = this.getSharedPreferences( "setting" , MODE_PRIVATE);
		textSize = prefs.getInt("size?", 18);
		fontName = prefs.getString("font?", "IranSans");
		NewFont = Typeface.createFromAsset(getAssets(), fontName+".ttf");
		Typeface hamishe = Typeface.createFromAsset(getAssets(), "IranSans.ttf");

		
		tv = findViewById(R.id.about_title_textview);
		tv.setTypeface(NewFont);
		tv.setTextSize(textSize);
		
		TextView matn = findViewById(R.id.about_new_matn_tv);
		TextView email_tv = findViewById(R.id.about_new_email_tv);
		TextView sms_tv = findViewById(R.id.about_new_sms_tv);
		TextView manabe_tv = findViewById(R.id.about_manabe_tv);
		TextView sazande_tv = findViewById(R.id.about_new_sazande_tv);
		Button bazaar_bt = findViewById(R.id.about_new_bazaar_bt);
		
		matn.setTypeface(hamishe);
		sazande_tv.setTypeface(hamishe);
		sms_tv.setTypeface(hamishe);
		email_tv.setTypeface(hamishe);
		bazaar_bt.setTypeface(hamishe);
		manabe_tv.setTypeface(hamishe);

		
		manabe_tv.setOnClickListener(new ManabeLauncherListener(About_new.this));
		
		matn.setText("لطفا نظرات سازنده خود را\nدر جهت بهبود برنامه\nبا ما در میان بگذارید.");
		
		email_tv.setOnClickListener(new AboutEmailClick(About_new.this));
		sms_tv.setOnClickListener(new AboutSmsClick(About_new.this));
		bazaar_bt.setOnClickListener(new AboutBazaarClick(About_new.this));
		}
}
