/*
 * Click handler that shares the entry currently shown on the ShowDastan screen as plain text
 * through the system chooser.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class ShowDastanShareClick implements View.OnClickListener {
	/** Reference to the parent activity. */
	final ShowDastan activity;
	ShowDastanShareClick(ShowDastan activity) {this.activity = activity;}
	
	@Override
	public final void onClick(View view) {
		Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The text joins title, summary and content with newlines, then adds a line with the site
        // name. For example, "A", "B" and "C" give "A\nB\nC\n studio.example".
        i.putExtra(Intent.EXTRA_TEXT, activity.dastan.getTitle() + "\n" + activity.dastan.getSummary() + "\n" + activity.dastan.getContent() + "\n" + " studio.example");
        i.putExtra(Intent.EXTRA_SUBJECT, activity.dastan.getTitle());
        activity.startActivity(Intent.createChooser(i, "اشتراک گذاری با ..."));
	}
}
