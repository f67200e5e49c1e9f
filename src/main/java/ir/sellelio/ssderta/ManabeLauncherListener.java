/*
 * Opens the Manabe activity when its view in About_new is clicked, using an explicit intent with
 * About_new as the context.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.view.View;

final class ManabeLauncherListener implements View.OnClickListener {
    private final About_new activity;

    ManabeLauncherListener(About_new activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Manabe.class);
        activity.startActivity(intent);

    }
}
