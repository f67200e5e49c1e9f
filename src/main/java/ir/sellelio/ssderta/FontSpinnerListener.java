/*
 * Applies the font picked in Setting2's spinner: the item's text becomes Setting2.fontName and is
 * loaded as a typeface from the assets. The typeface is shown on the preview text at once.
 */
package ir.sellelio.ssderta;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class FontSpinnerListener implements AdapterView.OnItemSelectedListener {

	final Setting2 settings;

	public FontSpinnerListener(Setting2 settings) {
		this.settings = settings;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		this.settings.fontName=parent.getItemAtPosition(position).toString();
	    Log.i("FullBook Esfandune", this.settings.fontName);
		// The asset name is the item text plus ".ttf", so the entry "IranSans" loads
		// "IranSans.ttf"; fontName is saved under "font?" only in Setting2.onPause.
		this.settings.typeface =Typeface.createFromAsset(this.settings.getAssets(),
				this.settings.fontName+".ttf");
		this.settings.previewTextView.setTypeface(this.settings.typeface);
	}

	public final  void onNothingSelected(AdapterView<?> parent) {

	}
}
