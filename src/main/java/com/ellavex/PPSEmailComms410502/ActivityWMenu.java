package com.ellavex.PPSEmailComms410502;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The base of every screen: an options menu with Home, Back and Exit.
 * Subclasses may add their own items (LauncherActivity adds one at Menu.FIRST + 2).
 */
public class ActivityWMenu extends Activity {

	private static final int HOME_MENU_ID = Menu.FIRST;
	private static final int BACK_MENU_ID = Menu.FIRST + 1;
	private static final int EXIT_MENU_ID = Menu.FIRST + 3;

	/** Opens the launcher, closing the screens above it */
	public static void goHome(Context context) {
		Intent intent = new Intent(context, LauncherActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, HOME_MENU_ID, 0, "Home");
		menu.add(0, BACK_MENU_ID, 0, "Back");
		menu.add(0, EXIT_MENU_ID, 0, "Exit");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case HOME_MENU_ID:
				goHome(this);
				return true;
			case BACK_MENU_ID:
				finish();
				return true;
			case EXIT_MENU_ID:
				finishAffinity();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
