/*
 * Shows the about_nushidani layout and wires its four image buttons to separate click listeners,
 * each given this activity.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class Nushidani extends Activity {
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.about_nushidani);
		
		 ImageButton sardButton=findViewById(R.id.nushi_effart);
		 ImageButton garmButton =findViewById(R.id.nushi_warm);
		 ImageButton charbiButton=findViewById(R.id.nushi_cold_1);
		 ImageButton arameshButton=findViewById(R.id.nushi_cold_2);
		 
		 // findViewById returns null for an id missing from the layout, and setting a listener on
		 // null would throw here.
		 sardButton.setOnClickListener(new NushidaniSardClick(this));
		 garmButton.setOnClickListener(new NushidaniGarmClick(this));
		 charbiButton.setOnClickListener(new NushidaniCharbiClick(this));
		 arameshButton.setOnClickListener(new NushidaniArameshClick(this));
		 
	  }
}
