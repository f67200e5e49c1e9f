/*
 * Lists the entries of one fixed group from the local database and opens the tapped entry in
 * ShowDastan. The DatabaseHandler opened in onCreate stays open until onDestroy. When the database
 * returns no entries, the bundled asset is copied over the databases file and the handler is
 * queried again. onResume follows onCreate and every return from the detail screen; it reloads the
 * group and restores the scroll position saved on the last tap, so the list onCreate shows is
 * replaced at once.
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

public class Charbi extends ListActivity {
	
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
        setContentView(R.layout.charbi);
        prefs = this.getSharedPreferences( "setting" , MODE_PRIVATE);
		textSize = prefs.getInt("size?", 18);
		fontName = prefs.getString("font?", "IranSans");
		NewFont = Typeface.createFromAsset(getAssets(), fontName+".ttf");
        

		
        tv = findViewById(R.id.charbi_title_textview);
		tv.setTypeface(NewFont);
		tv.setTextSize(textSize);
		
		ImageView rate = findViewById(R.id.charbi_rate_imageview);
		rate.setOnClickListener(new CharbiRateClick( Charbi.this));
		
		listview = getListView();
        
        database = new DatabaseHandler(this.getBaseContext());
        database.open();
        Log.i("FullBook Esfandune", "3");
        
        // This full list only decides whether the bundled copy is needed. When the database is not
        // empty, the full list stays visible only until onResume loads the group.
        dastans = database.getAllDastans();
        Log.i("FullBook Esfandune", "4");
        
        if(dastans.size()== 0){  // empty database: copy the bundled one from assets
        	String DB_PATH = getApplicationInfo().dataDir + "/databases";
        	InputStream myInput;
    		try {
    			myInput = getBaseContext().getAssets().open("mydb");
    			FileOutputStream fos;

    			// A missing databases directory makes this throw FileNotFoundException. The
    			// exception is caught below, nothing is shown here, and onResume still queries the
    			// handler.
    			fos = new FileOutputStream(DB_PATH+"/dastanha");
    			copyStream(myInput, fos);
    			Log.i("FullBook Esfandune", "db copy shod");
    			String where = "ezafi";
    			String groupName = "لاغری";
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
		// The index lines up only because dastans is the same list that the current adapter holds.
		thisDastan = dastans.get(position);
		// This records the first visible row, not the tapped one, so that onResume can restore the
		// scroll position after the detail screen closes.
		this.position = listview.getFirstVisiblePosition();
		Intent readIntent = new Intent(this,ShowDastan.class);
		readIntent.putExtra("thisdastan",thisDastan);
		startActivity(readIntent);

	}
	 /**
	  * Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is written
	  * as 1024, 1024 and 452 bytes. The streams are closed only after the loop finishes without an
	  * exception.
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
		 setListAdapter(new DastanAdapter(Charbi.this, dastans));
	 }
	    @Override
	    protected void onResume() {
	        super.onResume();
	       
	        String where = "ezafi";
			String groupName = "لاغری";
			 // The group name and "ezafi" are fixed, so each resume reloads the same group and
			 // builds a new adapter.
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
