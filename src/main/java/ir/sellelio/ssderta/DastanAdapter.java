/*
 * Builds one list row per entry. Each call inflates a fresh dastan_item layout and sets the
 * entry's title in the user's font and size from the "setting" preferences. It then looks up a
 * drawable named by the entry and starts the down_from_top animation on the row. The recycled view
 * is never reused, so every row that scrolls in inflates a layout, reads preferences and loads the
 * typeface again.
 */
package ir.sellelio.ssderta;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.narvansoft.database.Dastan;

import java.util.List;

public class DastanAdapter  extends ArrayAdapter<Dastan> {
	Context context;
	List<Dastan> dastans;
	public DastanAdapter(Context context, List<Dastan> dastans){
		// getView is overridden, so the id passed here is never used to inflate rows; the list
		// given here is also kept in the field that getView reads.
		super(context,android.R.id.content,dastans);
		this.context=context;
		this.dastans = dastans;
		
	}
	int textSize;
	String fontName;
	Typeface NewFont;
	boolean rushan;
	@Override
	public View getView(int position,View convert, ViewGroup parent){
		// inflate our view

		LayoutInflater inflater =(LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dastan_item,null);
		Dastan dastan  = dastans.get(position);
		
		
		SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		textSize = prefs.getInt("size?", 18);
		rushan = prefs.getBoolean("rushan?", true);
		fontName = prefs.getString("font?", "IranSans");
		
		NewFont = Typeface.createFromAsset(context.getAssets(),
				fontName+".ttf");

		TextView tv = view.findViewById(R.id.dastan_item);
		tv.setText(dastan.getTitle());
		tv.setTypeface(NewFont);
		tv.setTextSize(textSize);
		
		
		
		ImageView imgView = view.findViewById(R.id.dastan_item_image);
	
		 // getIdentifier returns 0 when no drawable matches the entry's image name, and that 0 is
		 // passed on to setImageResource.
		 int resID = context.getResources().getIdentifier(dastan.getImageName(), "drawable", context.getPackageName());
		 imgView.setImageResource(resID);
		 
		Animation animation =
		AnimationUtils.loadAnimation(getContext(),R.anim.down_from_top);
		view.startAnimation(animation);
		 
		return view;
		}
}
