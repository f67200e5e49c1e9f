/*
 * Lists the entries of one fixed group from the local database and opens the tapped entry in
 * ShowDastan_jazebe. onCreate opens a DatabaseHandler that stays open until onDestroy. If the
 * database returns no entries, onCreate copies the bundled asset over the databases file and
 * queries the handler again. onResume follows onCreate and every return from the detail screen; it
 * reloads the group and restores the scroll position saved on the last tap, so the list onCreate
 * shows is replaced at once.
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
import ir.narvansoft.database.DatabaseHandler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Damnush extends ListActivity {
	
	List<Dastan> dastans;
	DatabaseHandler database;
	ListView listview;
	int position;
	SharedPreferences prefs ;
	int textSize;
	String fontName;
	Typeface NewFont;
	TextView tv;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.damnush);
        prefs = this.getSharedPreferences( "setting" , MODE_PRIVATE);
		textSize = prefs.getInt("size?", 18);
		fontName = prefs.getString("font?", "IranSans");
		NewFont = Typeface.createFromAsset(getAssets(), fontName+".ttf");
        

		
        tv = findViewById(R.id.damnush_title_textview);
		tv.setTypeface(NewFont);
		tv.setTextSize(textSize);
		
		ImageView rate = findViewById(R.id.damnush_rate_imageview);
		rate.setOnClickListener(new DamnushRateClick( Damnush.this));
		
		listview = getListView();
        
        database = new DatabaseHandler(this.getBaseContext());
        database.open();
        Log.i("FullBook Esfandune", "3");
        
        // This full list is checked only for emptiness. When the database is not empty, the full
        // list is shown only until onResume replaces it with the group list.
        dastans = database.getAllDastans();
        Log.i("FullBook Esfandune", "4");
        
        if(dastans.size()== 0){  // empty database: copy the bundled one from assets
        	String DB_PATH = getApplicationInfo().dataDir + "/databases";
        	InputStream myInput;
    		try {
    			myInput = getBaseContext().getAssets().open("mydb");
    			FileOutputStream fos;

    			// If the databases directory does not exist yet, this throws
    			// FileNotFoundException. It is caught below, nothing is shown at this point, and
    			// onResume still runs its query.
    			fos = new FileOutputStream(DB_PATH+"/dastanha");
    			copyStream(myInput, fos);
    			Log.i("FullBook Esfandune", "db copy shod");
    			String where = "ezafi";
    			String groupName = "دمنوش";
    			 dastans = database.getDastansByGroup(groupName, where);
    			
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

    }//end of onCreate


	


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		Dastan thisDastan;
		// Indexing works only because dastans is the same list that was given to the current
		// adapter.
		thisDastan = dastans.get(position);
		// The first visible row is saved, not the tapped one, so onResume returns the user to the
		// same part of the list.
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
	 
	 private void showDastans(){
		 Log.i("FullBook Esfandune", dastans.size()+"= tedad dastanha");
		 setListAdapter(new DastanAdapter(Damnush.this, dastans));
	 }
	    @Override
	    protected void onResume() {
	        super.onResume();
	       
	        String where = "ezafi";
			String groupName = "دمنوش";
			 // Each resume reloads the same fixed group with "ezafi" and builds a new adapter over
			 // the fresh list.
			 dastans = database.getDastansByGroup(groupName, where);
			 showDastans();
		 	listview.setSelection(position);
	    }
	    @Override
	    protected void onDestroy() {
	        database.closeDatabase();
	        super.onDestroy();
	    }
	
	}
