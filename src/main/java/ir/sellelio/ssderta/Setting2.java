/*
 * Settings screen for font, text size, line spacing and keeping the screen on. onCreate reads the
 * saved values from the "setting" preferences into fields and shows them on a preview text and on
 * the controls. It attaches listeners that update those fields and the preview as the user changes
 * them. onPause writes every field back, and ShowDastan, ShowDastan_jazebe, Sard and Search read
 * some of those keys.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class Setting2 extends Activity {
	/*in kelas marbut be tanzimate nur e safhe,font,etmdare font,fasele khotuut*/
	 SharedPreferences settings;
	 Typeface typeface;
	 int fontSize;
	 boolean keepScreenOn;
	 String fontName;
	 TextView titleTextView;
     CheckBox keepScreenOnCheckBox;
     int lineSpacing;
     boolean keepScreenOnFlag;
    TextView previewTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings2);
		

		titleTextView=findViewById(R.id.header_myfavorit_txt_view);
	    previewTextView=findViewById(R.id.preview_text_txt_view);
	     keepScreenOnCheckBox=findViewById(R.id.night_mode_checkbox);
	     keepScreenOnCheckBox.setOnClickListener(new KeepScreenOnToggleListener(this));
	     Spinner fontSpinner=findViewById(R.id.font_selection_spinner);
	     fontSpinner.setOnItemSelectedListener(new FontSpinnerListener(this));
		 settings = getSharedPreferences("setting", MODE_PRIVATE);
		// "v42" holds only the check box state, while "rushan?" holds the keep-screen-on flag read
		// by ShowDastan. Both default to true, so on first run the box shows the setting in force.
		keepScreenOnCheckBox.setChecked(settings.getBoolean("v42", true));
		// Defaults match the other readers of these keys: spacing 5, size 18, screen on true and
		// font IranSans.
		lineSpacing=settings.getInt("space?", 5);
		fontSize=settings.getInt("size?", 18);
	    keepScreenOn=settings.getBoolean("rushan?", true);
		fontName=settings.getString("font?", "IranSans");
		typeface=Typeface.createFromAsset(getAssets(),fontName+".ttf");
		// Maps the saved font to a spinner position: Byekan 0, Bnazanin 1, Bkodak 2, IranSans 3.
		// Any other name leaves the spinner where it is.
		if (fontName.equals("Bnazanin")){
			fontSpinner.setSelection(1);}
		else if(fontName.equals("Byekan")){
			fontSpinner.setSelection(0);}
		else if(fontName.equals("Bkodak")){
			fontSpinner.setSelection(2);}
		else if (fontName.equals("IranSans")){
			fontSpinner.setSelection(3);}
		Log.i("FullBook Esfandune", "size="+fontSize+"nure safhe rushan ="+keepScreenOn+"font:"+fontName);
	     previewTextView.setTextSize(fontSize);
	     previewTextView.setTypeface(typeface);
	     previewTextView.setLineSpacing(lineSpacing, 1);
	     titleTextView.setTypeface(typeface);
	     titleTextView.setTextSize(fontSize);
	     SeekBar textSizeSeekBar=findViewById(R.id.text_size_seek_bar);
	     // Progress 0 to 40 becomes the text size in sp through TextSizeSeekListener. setProgress
	     // runs before the listener is attached, so loading the saved value does not go through
	     // it.
	     textSizeSeekBar.setMax(40);
	     textSizeSeekBar.setProgress(fontSize);
	     textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
	    SeekBar lineSpacingSeekbar=findViewById(R.id.line_spacing_seek_bar);
		// A max of 48 bounds the extra line spacing in pixels.
		lineSpacingSeekbar.setMax(48);
		lineSpacingSeekbar.setProgress(lineSpacing);
		lineSpacingSeekbar.setOnSeekBarChangeListener(new LineSpacingSeekListener(this));


	}


	

	@Override
	protected void onPause() {
		super.onPause();
		// commit writes the five keys synchronously, so any screen created afterwards reads the
		// new values.
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putInt("size?", fontSize);
    	prefsEditor.putBoolean("rushan?", keepScreenOn);
    	prefsEditor.putString("font?", fontName);
    	prefsEditor.putBoolean("v42", keepScreenOnCheckBox.isChecked());
    	prefsEditor.putInt("space?",lineSpacing);
		prefsEditor.commit();
		Log.i("FullBook Esfandune", "size= "+fontSize+" rushan= "+keepScreenOn+"font= "+fontName);

	
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (keepScreenOnFlag){
			keepScreenOnCheckBox.isChecked();
		}
	}

	
}
