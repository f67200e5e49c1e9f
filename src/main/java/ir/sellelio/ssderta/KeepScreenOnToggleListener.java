package ir.sellelio.ssderta;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final  class NightModeToggleListener implements View.OnClickListener {

	final  Setting2 settings;

	NightModeToggleListener(Setting2 settings) {
		this.settings = settings;
	}

	/**
	 * Runs after the click has toggled the box, so isChecked gives the new state. nightMode is
	 * saved only in Setting2.onPause.
	 */
	public final  void onClick(View v) {
		if(this.settings.nightCheckBox.isChecked()) {
			this.settings.nightMode = true;
			Log.i("FullBook Esfandune", "nur rushan mimanad");
			Toast.makeText(settings.getBaseContext(),
					"حالت مطالعه، نور صفحه روشن می ماند", Toast.LENGTH_SHORT).show();
			settings.nightFlag=true;
		} else {
			this.settings.nightMode = false;
			Log.i("FullBook Esfandune", "nur khamush mishavad");
			Toast.makeText(settings.getBaseContext(),
					"نور صفحه خاموش می باشد", Toast.LENGTH_SHORT).show();
			settings.nightFlag=false;		}
	}
}
