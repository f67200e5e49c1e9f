/*
 * Lists entries from the local database in one of two modes and opens the tapped entry in
 * ShowDastan_jazebe. onCreate opens a DatabaseHandler that stays open until onDestroy. On an empty
 * database it copies the bundled asset and reloads every entry, and it hands each tab button a
 * listener holding this activity. Because onResume follows onCreate, the first list a user sees
 * comes from the favorites query while showAll is false.
 */
package ir.sellelio.ssderta;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DatabaseHandler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Shows either favorites or all entries. onResume picks the query from showAll.
 */
public class Fav extends ListActivity {
	
	List<Dastan> dastans;
	DatabaseHandler database;
	ListView listview;
	int position;
	SharedPreferences prefs ;
	int textSize;
	String fontName;
	Typeface NewFont;
	TextView tv;
	boolean showAll;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav);
        prefs = this.getSharedPreferences( "setting" , MODE_PRIVATE);
		textSize = prefs.getInt("size?", 18);
		fontName = prefs.getString("font?", "IranSans");
		NewFont = Typeface.createFromAsset(getAssets(), fontName+".ttf");
        

		
        tv = findViewById(R.id.fav_title_textview);
		tv.setTypeface(NewFont);
		tv.setTextSize(textSize);
		
		ImageView rate = findViewById(R.id.fav_rate_imageview);
		rate.setOnClickListener(new FavRateClick( Fav.this));
		
		Button favoritesButton = findViewById(R.id.fav_dashe_all_bt);
		Button allButton = findViewById(R.id.fav_dashe_vahed_bt);
		// The screen starts in favorites mode. showAll is package-visible, and in this class it is
		// read only in onResume.
		showAll = false;
		
		listview = getListView();
        
        database = new DatabaseHandler(this.getBaseContext());
        database.open();
        Log.i("FullBook Esfandune", "3");
        
        // This full list decides whether the bundled copy is needed, and it is shown only until
        // onResume swaps in the favorites.
        dastans = database.getAllDastans();
        Log.i("FullBook Esfandune", "4");
        
        if(dastans.size()== 0){  // empty database: copy the bundled one from assets
        	String DB_PATH = getApplicationInfo().dataDir + "/databases";
        	InputStream myInput;
    		try {
    			myInput = getBaseContext().getAssets().open("mydb");
    			FileOutputStream fos;

    			// If the databases directory does not exist yet, this throws
    			// FileNotFoundException. The exception is caught below, and onResume still queries
    			// the handler.
    			fos = new FileOutputStream(DB_PATH+"/dastanha");
    			copyStream(myInput, fos);
    			Log.i("FullBook Esfandune", "db copy shod");
    			 dastans = database.getAllDastans();
    			
    			showDastans();
    			Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");

    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
				e1.printStackTrace();
			}
    		
    	}else {
        	showDastans();
        }

		// Each tab listener receives this activity, through which it can reach the package-visible
		// showAll, dastans and database fields and the public showDastans.
		favoritesButton.setOnClickListener(new FavFirstTabClick(Fav.this));
		allButton.setOnClickListener(new FavSecondTabClick(Fav.this));

    }//end of onCreate


	


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		Dastan thisDastan;
		// The index is valid only while dastans is the list that was handed to the current
		// adapter.
		thisDastan = dastans.get(position);
		// The first visible row is kept so that onResume can restore the scroll position after the
		// detail screen closes.
		this.position = listview.getFirstVisiblePosition();
		Intent readIntent = new Intent(this,ShowDastan_jazebe.class);
		readIntent.putExtra("thisdastan",thisDastan);
		startActivity(readIntent);

	}
	 /**
	  * Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is written
	  * as 1024, 1024 and 452 bytes. Both streams are closed only after a full copy.
	  */
	 private static void copyStream(InputStream in, OutputStream out)
	            throws IOException {
	        byte[] buffer = new byte[1024];
	        int read;
	        while ((read = in.read(buffer)) > 0) {
	            out.write(buffer, 0, read);
	        }
	        in.close();
	        out.close();

	 }
	 
	 /**
	  * This method is public and final, so code outside the class can rebuild the adapter from
	  * whatever dastans holds. Each call creates a new DastanAdapter.
	  */
	 public final void showDastans(){
		 Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");
		 setListAdapter(new DastanAdapter(Fav.this, dastans));
	 }
	    @Override
	    protected void onResume() {
	        super.onResume();
	       
	        if(showAll){
				 dastans = database.getAllDastans();
			 }else {
				 dastans = database.getFavorites();
			 }
			 showDastans();
		 	// position is 0 until a row is tapped, so the first resume scrolls to the top. An
		 	// empty favorites list shows no rows.
		 	listview.setSelection(position);
	    }
	    @Override
	    protected void onDestroy() {
	        database.closeDatabase();
	        super.onDestroy();
	    }
	
	}
