package ir.sellelio.ssderta;

import android.text.Editable;
import android.text.TextWatcher;

/*baraye ezafe shodane matn ra gerefte dar onvan va matn dastan jostojo mikonad*/
final class SearchTextWatcher implements TextWatcher {

	final Search search;

	SearchTextWatcher(Search search) {
		this.search = search;
	}

	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	public final  void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * Runs a full query on every edit and reads the mode at that moment. Switching the radio
	 * button alone does not re-query until the text changes or the activity resumes.
	 */
	public final  void afterTextChanged(Editable arg0) {
		if ( this.search.radioTitle.isChecked()){
			this.search.dastans= this.search.dbHelper.searchDastans(this.search.searchInput.getText().toString(),"onvan");}
				else{
					this.search.dastans= this.search.dbHelper.searchDastans(this.search.searchInput.getText().toString(),"matn");}

		this.search.refreshList();
	}
}
