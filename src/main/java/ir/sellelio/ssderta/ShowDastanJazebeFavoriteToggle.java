package ir.sellelio.ssderta;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class ShowDastanJazebeFavoriteToggle implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan_jazebe activity;
	
	/** The image view to be toggled. */
	private final ImageView image;
	
	ShowDastanJazebeFavoriteToggle(ShowDastan_jazebe activity, ImageView image) {
		this.activity = activity;
		this.image = image;
	}
	
	/**
	 * Called when the favorite button is pressed. Toggles the favorite
	 * flag and the icon.
	 */
	@Override
	public final void onClick(View v) {
		// Only 0 counts as not favorite. Any other value is treated as favorite, so this click
		// clears it to 0.
		if(activity.dastan.getFavorite() == 0){
			activity.dastan.setFavorite(1);
			// The icon and toast are set here directly, so they track the flag just written above.
			image.setImageResource(R.drawable.love);
			Toast.makeText(activity.getBaseContext(), 
					"به لیست برگزیده ها افزوده شد",
					Toast.LENGTH_SHORT).show(); 	
		}else{
			activity.dastan.setFavorite(0);
			image.setImageResource(R.drawable.love_empty);
			Toast.makeText(activity.getBaseContext(), 
					"از لیست برگزیده ها حذف شد",
					Toast.LENGTH_SHORT).show();
		}
	}
}
