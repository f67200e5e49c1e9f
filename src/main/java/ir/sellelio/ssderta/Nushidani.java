package ir.sellelio.ssderta;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

/**
 * Screen with four image buttons, each wired to its own click listener that is given this
 * activity.
 */
public class Nushidani extends Activity {
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.about_nushidani);
		
		 // findViewById returns null if the layout lacks one of these ids, and the
		 // setOnClickListener call below would then throw.
		 ImageButton effertButton=(ImageButton) findViewById(R.id.nushi_effart);
		 ImageButton warmButton =(ImageButton) findViewById(R.id.nushi_warm);
		 ImageButton cold1Button=(ImageButton) findViewById(R.id.nushi_cold_1);
		 ImageButton cold2Button=(ImageButton) findViewById(R.id.nushi_cold_2);
		 
		 effertButton.setOnClickListener(new NushidaniSardClick(this));
		 warmButton.setOnClickListener(new NushidaniGarmClick(this));
		 cold1Button.setOnClickListener(new NushidaniCharbiClick(this));
		 cold2Button.setOnClickListener(new NushidaniArameshClick(this));
		 
	  }
}
