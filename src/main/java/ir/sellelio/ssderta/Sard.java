/*
 * Lists stories from DastanDatabase and opens a tapped one in ShowDastan. onCreate styles the
 * header from the "setting" preferences and opens the database. If the database holds no stories,
 * onCreate copies the bundled "mydb" asset into a "dastanha" file under the app's databases
 * directory. onResume reloads the list with a fixed term in "ezafi" mode and scrolls back to the
 * row saved at the last tap. The database is closed in onDestroy.
 */
package ir.sellelio.ssderta;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DastanDatabase;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Sard extends ListActivity {

	ListView listView;
	DastanDatabase dbHelper;
	List<Dastan> dastans;
	int scrollPosition;
	TextView titleTextView;
	Typeface typeface;
	String font;
	int textSize;
	 SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sard);
		
		settings = getSharedPreferences("setting", MODE_PRIVATE);
		// Keys and defaults match those written by Setting2.onPause, so until settings are saved
		// the header uses size 18 and the IranSans.ttf asset.
		textSize=settings.getInt("size?", 18);
		font=settings.getString("font?", "IranSans");
		typeface=Typeface.createFromAsset(getAssets(),font+".ttf");
		titleTextView=findViewById(R.id.header_myfavorit_txt_view);
		titleTextView.setTypeface(typeface);
		titleTextView.setTextSize(textSize);
		ImageView ratingImage=findViewById(R.id.rating_view);
		ratingImage.setOnClickListener(new BazaarRateListener(this));
		
		listView=this.getListView();
		dbHelper = new DastanDatabase(this.getBaseContext());
		dbHelper.openDatabase();
		
		
	
	
		Log.i("FullBook Esfandune", "3");
    	// An empty result means no data yet, so the bundled copy is written before reloading.
    	dastans = dbHelper.getAllDastans();
    	Log.i("FullBook Esfandune", "4");
    	if (dastans.size()==0){
    		// no stories yet: copy the bundled database from the assets
			String destPath = getApplicationInfo().dataDir + "/databases";
		    try {
				copyStream(getBaseContext().getAssets().open("mydb"), 
						new FileOutputStream(destPath+"/"+"dastanha"));
	 Log.i("FullBook Esfandune", "db copy shod");
		dastans =dbHelper.searchDastans("سرد","ezafi");
			refreshList();
	 Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}	
    	}
    	else{
    		// onResume runs after onCreate, so this list is soon replaced by the filtered one
    		// loaded there.
    		refreshList();
    	}
    	
    	
	}
	@Override
	protected void onListItemClick(ListView listviw, View view, int position, long id) {
		super.onListItemClick(listviw, view, position, id);
		Dastan thisDastan=dastans.get(position);
		// The first visible row is kept so that onResume can scroll back to it when the user
		// returns from ShowDastan.
		scrollPosition=listView.getFirstVisiblePosition();
		Intent intent = new Intent(this, ShowDastan.class);
		intent.putExtra("thisdastan", thisDastan);
		startActivity(intent);
	}
	private static void copyStream(InputStream input, OutputStream output) throws IOException
	{
	    // Reads up to 1024 bytes per pass and writes what was read, so a 2500-byte asset goes out
	    // as 1024, 1024 and 452 bytes. Both streams are closed after the loop.
	    byte[] buffer = new byte[1024];
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) > 0)
	    {
	        output.write(buffer,0,bytesRead);
	    }
	    input.close();
	    output.close();
	}
	private void refreshList() {
		Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");
    	setListAdapter(new DastanAdapter(this, dastans));
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		dastans=dbHelper.searchDastans("سرد","ezafi");
		refreshList();
		 listView.setSelection(scrollPosition);
	}
	@Override
	protected void onDestroy() {
		dbHelper.closeDatabase();
		super.onDestroy();
	}
}
