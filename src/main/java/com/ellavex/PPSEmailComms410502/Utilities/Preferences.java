package com.ellavex.PPSEmailComms410502.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The notification states, kept in the app's shared preferences */
public class Preferences {

	private static final String NOTIFICATIONS = "Notifications";

	private SharedPreferences notifications;
	private Map<String, ?> notificationStates;

	public Preferences() {
		notifications = MyApplication.getAppContext().getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
	}

	public void loadNotifications() {
		notificationStates = notifications.getAll();
	}

	/** The state of a notification, null for one never seen */
	public String getNotificationState(String NotificationID) {
		return (String) notificationStates.get(NotificationID);
	}

	public void setNotificationState(String NotificationID, String state) {
		notifications.edit().putString(NotificationID, state).apply();
	}
}
