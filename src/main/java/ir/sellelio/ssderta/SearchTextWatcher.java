/*
 * Reruns Search's query after every edit of the search box and rebuilds its list.
 */
package ir.sellelio.ssderta;

import android.text.Editable;
import android.text.TextWatcher;

/*baraye ezafe shodane matn ra gerefte dar onvan va matn dastan jostojo mikonad*/
final class SearchTextWatcher implements TextWatcher {

	final Search search;

	SearchTextWatcher(Search search) {
		this.search = search;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	public final  void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final  void afterTextChanged(Editable s) {
		// The mode is "onvan" when the title radio button is checked, else "matn". The radio is
		// read only here and in Search.onResume, so switching it alone does not search again.
		if ( this.search.radioTitle.isChecked()){
			this.search.dastans= this.search.dbHelper.searchDastans(this.search.searchInput.getText().toString(),"onvan");}
				else{
					this.search.dastans= this.search.dbHelper.searchDastans(this.search.searchInput.getText().toString(),"matn");}

		this.search.refreshList();
	}
}
