/*
 * Shows the messages of all notifications from the web service in a list under the module page.
 * onCreate adds the list, shows a progress dialog the user cannot cancel, and starts a background
 * task. The task walks the service's sort order, collecting each message and marking each
 * notification as seen in shared preferences. onPostExecute then closes the dialog and fills the
 * list.
 */
package com.ellavex.PPSEmailComms410502.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.Preferences;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.HashMap;

/** Messages: every notification from the CMS in its order, each recorded as seen */
public class UserNotificationsActivity extends ModuleActivity {

	private ListView lstNotifications;
	private WebService WS;
	private Preferences mPrefs;
	private DialogProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lstNotifications = new ListView(this);
		lytContent.addView(lstNotifications);

		mPrefs = new Preferences();
		progress = new DialogProgress(this);
		progress.show();
		WS = new WebService();
		// WS and mPrefs are set before execute because doInBackground reads them off the UI
		// thread.
		new RunWebServiceTask().execute();
	}

	private class RunWebServiceTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			HashMap<String, HashMap<String, String>> mMap = WS.getNotifications();
			ArrayList<String> mapSorting = WS.getMapSorting();
			ArrayList<String> messages = new ArrayList<String>();

			// mapSorting holds the map's keys in display order, so for keys [k2, k1] the list
			// reads k2's Message, then k1's.
			for (int Index = 0; Index < mapSorting.size(); Index++) {
				HashMap<String, String> val = mMap.get(mapSorting.get(Index));
				messages.add(val.get("Message"));
				// Marked while downloading, before the list is drawn, so a notification counts as
				// seen even if the screen closes before it shows.
				mPrefs.setNotificationState(val.get("NotificationID"), "Seen");
			}
			return messages;
		}

		@Override
		protected void onPostExecute(ArrayList<String> messages) {
			// Runs on the UI thread, so the dialog and adapter can be touched here.
			progress.dismiss();
			lstNotifications.setAdapter(new ArrayAdapter<String>(UserNotificationsActivity.this,
					android.R.layout.simple_list_item_1, messages));
		}
	}
}
