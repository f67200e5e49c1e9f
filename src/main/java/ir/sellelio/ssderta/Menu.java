/*
 * Serves as the main menu. onCreate initializes the Pushe library with this activity, then gives
 * each of the seven image buttons its own click listener class, and each listener holds this
 * activity. A back press opens a three-button exit dialog instead of closing the screen.
 */
package ir.sellelio.ssderta;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageButton;

import co.ronash.pushe.Pushe;

public class Menu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		Pushe.initialize(this, true);
		
		
		
		ImageButton damnush_bt = findViewById(R.id.menu_damnush_bt);
		ImageButton nushidani_bt = findViewById(R.id.menu_nushidani_bt);
		ImageButton search_bt = findViewById(R.id.menu_search_bt);
		ImageButton about_bt = findViewById(R.id.menu_about_bt);
		ImageButton setting_bt = findViewById(R.id.menu_setting_bt);
		ImageButton fav_bt = findViewById(R.id.menu_fav_bt);
		ImageButton collection_bt = findViewById(R.id.menu_collection_bt);

		
		damnush_bt.setOnClickListener(new MenuDamnushClick(Menu.this));
		nushidani_bt.setOnClickListener(new MenuNushidaniClick(Menu.this));
		search_bt.setOnClickListener(new MenuSearchClick(Menu.this));
		about_bt.setOnClickListener(new MenuAboutClick(Menu.this));
		setting_bt.setOnClickListener(new MenuSettingClick(Menu.this));
		fav_bt.setOnClickListener(new MenuFavClick(Menu.this));
		collection_bt.setOnClickListener(new MenuCollectionClick(Menu.this));


	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the activity stays open unless one of the dialog
		// listeners acts on it. Each of those listeners is given this activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.warn);
		dialog.setTitle("خروج");
		dialog.setMessage("آیا مایل به خروج از برنامه می باشید؟");
		dialog.setPositiveButton("بله", new MenuExitDialog(Menu.this));
		dialog.setNeutralButton("نه", new MenuCancelDialog(Menu.this));
		dialog.setNegativeButton("ثبت نظر و امتیاز", new MenuRateDialog(Menu.this));

		AlertDialog alert = dialog.create();
		alert.show();
	}
}
