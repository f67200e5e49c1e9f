package ir.sellelio.ssderta;

import android.view.View;

final class FavSecondTabClick implements View.OnClickListener {
	final Fav activity;
	FavSecondTabClick(Fav activity) {this.activity = activity;}

	@Override
	public final void onClick(View view) {
		// All entries; the flag tells onResume to reload them after a return.
		activity.dastans = activity.database.getAllDastans();
		activity.showAll = true;
		activity.showDastans();
	}
}
