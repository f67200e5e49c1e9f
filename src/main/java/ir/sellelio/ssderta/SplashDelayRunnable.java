/*
 * Task run after the splash delay that finishes the splash screen and starts the menu activity in
 * its place.
 */
package ir.sellelio.ssderta;

import android.content.Intent;

final class SplashDelayRunnable implements Runnable {
	final Splash activity;
	SplashDelayRunnable(Splash activity) {this.activity = activity;}

	@Override
	public final void run() {
		activity.finish();
		  // Start the menu activity
		activity.startActivity(new Intent(activity, Menu.class));
	}
}
