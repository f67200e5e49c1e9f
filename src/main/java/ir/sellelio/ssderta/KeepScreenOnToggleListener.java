package ir.sellelio.ssderta;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final  class KeepScreenOnToggleListener implements View.OnClickListener {

	final  Setting2 settings;

	KeepScreenOnToggleListener(Setting2 settings) {
		this.settings = settings;
	}

	/**
	 * Runs after the click has toggled the box, so isChecked gives the new state. keepScreenOn is
	 * saved only in Setting2.onPause.
	 */
	public final  void onClick(View v) {
		if(this.settings.keepScreenOnCheckBox.isChecked()) {
			this.settings.keepScreenOn = true;
			Log.i("FullBook Esfandune", "nur rushan mimanad");
			Toast.makeText(settings.getBaseContext(),
					"حالت مطالعه، نور صفحه روشن می ماند", Toast.LENGTH_SHORT).show();
			settings.keepScreenOnFlag=true;
		} else {
			this.settings.keepScreenOn = false;
			Log.i("FullBook Esfandune", "nur khamush mishavad");
			Toast.makeText(settings.getBaseContext(),
					"نور صفحه خاموش می باشد", Toast.LENGTH_SHORT).show();
			settings.keepScreenOnFlag=false;		}
	}
}
