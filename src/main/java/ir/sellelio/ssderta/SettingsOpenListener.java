/*
 * Opens Setting2 from ShowDastan's settings icon. ShowDastan reads preferences only in onCreate,
 * so changes apply when a story is next opened.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class SettingsOpenListener implements View.OnClickListener {
    private final ShowDastan activity;

    SettingsOpenListener(ShowDastan activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Setting2.class);
        activity.startActivity(intent);

    }
}
