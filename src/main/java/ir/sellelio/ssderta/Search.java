/*
 * Searches stories as the user types and opens a chosen one in ShowDastan_jazebe.
 * SearchTextWatcher reruns the query on each edit, and onResume reruns it too. The query uses
 * "onvan" mode when the title radio button is checked and "matn" otherwise. The header uses the
 * same font and size preferences as the other screens.
 */
package ir.sellelio.ssderta;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;

import java.util.List;

public class Search extends ListActivity {
	ir.narvansoft.database.DastanDatabase dbHelper;
	ListView listView;
	List<Dastan> dastans;
	int scrollPosition;
	RadioButton radioTitle;
	TextView titleTextView;
	Typeface typeface;
	int textSize;
	String font;
	SharedPreferences settings;
	EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		settings = getSharedPreferences("setting", MODE_PRIVATE);
		textSize=settings.getInt("size?", 18);
		font=settings.getString("font?", "IranSans");
		typeface=Typeface.createFromAsset(getAssets(),font+".ttf");
		titleTextView=findViewById(R.id.header_myfavorit_txt_view);
		titleTextView.setTypeface(typeface);
		titleTextView.setTextSize(textSize);
		dbHelper = new ir.narvansoft.database.DastanDatabase(this.getBaseContext());
		dbHelper.openDatabase();
		listView=this.getListView();
		searchInput=findViewById(R.id.search_text_edit_text);
		radioTitle=findViewById(R.id.search_qery_on_title);
		// The watcher reads dbHelper, radioTitle and searchInput, so it is registered only after
		// all three are set.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}
	@Override
	protected void onListItemClick(ListView listviw, View view, int position, long id) {
		super.onListItemClick(listviw, view, position, id);
		// dastans is the list last handed to the adapter by refreshList, so position indexes the
		// row the user tapped.
		Dastan thisDastan=dastans.get(position);
		scrollPosition=listView.getFirstVisiblePosition();
		Intent intent = new Intent(this, ShowDastan_jazebe.class);
		intent.putExtra("thisdastan", thisDastan);
		startActivity(intent);
	}

	/**
	 * Public so that SearchTextWatcher can rebuild the adapter after it replaces dastans.
	 */
	public final void refreshList() {

		Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");

		setListAdapter(new DastanAdapter(this, dastans));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rerunning the query on return shows any change ShowDastan_jazebe saved. setSelection
		// then restores the first visible row kept at the last tap.
		if (radioTitle.isChecked()){
			dastans=dbHelper.searchDastans(searchInput.getText().toString(), "onvan");
		}
		else{
			dastans=dbHelper.searchDastans(searchInput.getText().toString(), "matn");
		}

		refreshList();
		listView.setSelection(scrollPosition);
	}
	@Override
	protected void onDestroy() {
		dbHelper.closeDatabase();
		super.onDestroy();
	}
}
