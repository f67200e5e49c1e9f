/*
 * Shows the splash layout and, 3000 ms later, runs SplashDelayRunnable with this activity on the
 * main thread's handler.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity {
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.splash);
	   new Handler().postDelayed(new SplashDelayRunnable(this), 3000);

	 }
}
