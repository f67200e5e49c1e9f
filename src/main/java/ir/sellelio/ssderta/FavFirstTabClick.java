package ir.sellelio.ssderta;

import android.view.View;

final class FavFirstTabClick implements View.OnClickListener {
	final Fav activity;
	FavFirstTabClick(Fav activity) {this.activity = activity;}

	@Override
	public final void onClick(View view) {
		// Favourites; the flag tells onResume to reload them after a return.
		activity.dastans = activity.database.getFavorites();
		activity.showAll = false;
		activity.showDastans();
	}
}
