package ir.sellelio.ssderta;

import android.view.View;

final class FavSecondTabClick implements View.OnClickListener {
	final Fav activity;
	FavSecondTabClick(Fav activity) {this.activity = activity;}

	@Override
	public final void onClick(View view) {
		// The list and the flag are set before showDastans, which draws from both.
		activity.dastans = activity.database.getAllDastans();
		activity.showFavoritesOnly = false;
		activity.showDastans();
	}
}
