/*
 * Shows one story passed in the "thisdastan" extra, styled with the font, size and line spacing
 * from the "setting" preferences. The story is marked read in memory at once and written back with
 * updateDastan in onPause. onPause also closes the database and onResume reopens it, so the
 * database is open while the screen is in front. Share, favorite, settings, search and the pulsing
 * rate image each get their own click listener holding this activity.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;
import ir.narvansoft.database.DastanDatabase;

/*dastan ra ba fasele khotuut va size font ke ba tanzimat ejad shode load mikonad
 * hamchenin favorit o nur e safhe ra modiryat mikonad*/
public class ShowDastan extends Activity {
	DastanDatabase dbHelper;
	Dastan dastan;
	TextView contentView;
	TextView titleView ;
	SharedPreferences prefs;
	Typeface typeface;
	/**
	 * Static, so it is shared by every instance and holds the base context of the most recently
	 * created one.
	 */
	static Context appContext;
	int fontSize;
	int position=0;
	 boolean keepScreenOn;
	 String fontName;
	 int lineSpacing;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_page_matn_dastan);
		 prefs = getSharedPreferences("setting", MODE_PRIVATE);
    	fontSize=prefs.getInt("size?", 18);
    	keepScreenOn=prefs.getBoolean("rushan?", true);
    	fontName=prefs.getString("font?", "IranSans");
    	typeface=Typeface.createFromAsset(getAssets(),fontName+".ttf");
    	lineSpacing=prefs.getInt("space?",5);

		appContext = this.getBaseContext();

    	dbHelper = new DastanDatabase(appContext);
    	dbHelper.openDatabase();
    	// Callers must put a Dastan under "thisdastan", as Sard does; without extras, getExtras
    	// returns null and this line throws.
    	dastan = (Dastan) getIntent().getExtras().get("thisdastan");
    	dastan.setRead(1);

		Log.i("FullBook Esfandune", "dastan gerefte shod: "+dastan.getTitle());


				this.contentView = this.findViewById(R.id.item_page_matn_txtview_matne_item);
				TextView yearTextView=this.findViewById(R.id.item_page_matn_txtview_sal);
				this.titleView = this.findViewById(R.id.item_page_matn_txtview_onvane_matn);
		ImageView shareImageView = this.findViewById(R.id.item_page_matn_img_share);
		ImageView settingImageView = this.findViewById(R.id.item_page_matn_img_setting);
		ImageView searchImageView = this.findViewById(R.id.item_page_matn_img_search);

		ImageView favoriteImageView = this.findViewById(R.id.item_page_matn_img_favorite);
			// Adds lineSpacing pixels with multiplier 1, so the default 5 adds 5 pixels; the size
			// below is in sp.
			contentView.setLineSpacing(lineSpacing, 1);
				contentView.setTextSize(fontSize);
				contentView.setTypeface(typeface);
				this.titleView.setTypeface(typeface);
		ImageView rate=findViewById(R.id.exit_button_dastan);
		// Alpha goes from transparent to opaque, so the rate image keeps fading in.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		// Duration in ms for the animation to occur
		anim.setDuration(1000);
		// Have the animation with infinite repeat count
		anim.setRepeatCount(Animation.INFINITE);
		// Animation will persist after being applied
		anim.setFillAfter(true);
		// Apply the animation
rate.setVisibility(View.GONE);
		rate.setVisibility(View.VISIBLE);
		rate.setAnimation(anim);
		rate.setOnClickListener(new ShowDastanRateListener(this));
		settingImageView.setOnClickListener(new SettingsOpenListener(this));
		searchImageView.setOnClickListener(new ShowDastanSearchClick(this));
				// keepScreenOn comes from "rushan?" (default true). When it is set, the screen stays
				// on while this window is shown.
				if (keepScreenOn){
		        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// nur e safhe rushan mimanad
		        	Log.i("FullBook Esfandune", "nur e safhe rushan mimanad");
		        }
				contentView.setText(dastan.getContent());
		        // Lets the TextView scroll its own content when the story is longer than the view.
		        contentView.setMovementMethod(new ScrollingMovementMethod());
				titleView.setText(dastan.getTitle());
				yearTextView.setText(dastan.getYear());

		// Only a value of 1 shows the fav2 icon; any other value keeps the icon from the layout.
		if (dastan.getFavorite()==1){
					favoriteImageView.setImageResource(R.drawable.fav2);
				}
		shareImageView.setOnClickListener(new ShowDastanShareClick(this));
		favoriteImageView.setOnClickListener(new ShowDastanFavoriteToggle(this,favoriteImageView));
			}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the read flag set in onCreate, and any other change made to dastan, before the
		// database is closed.
		dbHelper.updateDastan(dastan);
		dbHelper.closeDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dbHelper.openDatabase();
	}



}
