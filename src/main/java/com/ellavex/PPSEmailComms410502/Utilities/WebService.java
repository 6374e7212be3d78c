/*
 * Reads lists and images from the CMS web service and posts launch records to it, with the base
 * URL and app ID taken from string resources. Every public call ends in request(), which opens one
 * HTTP connection with 15-second connect and read timeouts, sends an optional form body, and
 * returns the body bytes only on HTTP 200. getList() turns a JSON array of objects into a map
 * keyed by each row's index as a string, and records those keys in mapSorting. So getMapSorting()
 * always describes whichever list was read last through this instance.
 */
package com.ellavex.PPSEmailComms410502.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import com.ellavex.PPSEmailComms410502.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The client of the app builder's CMS web service. Each list comes back as a map of rows,
 * keyed in the server's order; getMapSorting() gives those keys for the last list read.
 */
public class WebService {

	/** The module types whose settings the CMS serves */
	public enum ModuleName {
		/**
		 * Each constant's lowercase name becomes a path segment in getModuleInfo, e.g. MEMORY_GAME
		 * gives "memory_game".
		 */
		WACK_A_MOLE, MEMORY_GAME, JIGSAW, URL, CONTENTS
	}

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private Context context;
	private String baseURL;
	private String appID;
	/**
	 * getList replaces this with a new list on each call, so a list returned earlier by
	 * getMapSorting is left as it was.
	 */
	private ArrayList<String> mapSorting = new ArrayList<String>();

	public WebService() {
		context = MyApplication.getAppContext();
		baseURL = context.getString(R.string.WebServiceURL);
		appID = context.getString(R.string.AppID);
	}

	public HashMap<String, HashMap<String, String>> getModules() {
		return getList("apps/" + appID + "/modules");
	}

	public HashMap<String, HashMap<String, String>> getNotifications() {
		return getList("apps/" + appID + "/notifications");
	}

	public HashMap<String, HashMap<String, String>> getModuleInfo(ModuleName Module, String AppModuleID) {
		// For example, JIGSAW with AppModuleID "101" asks for apps/{appID}/jigsaw/101. Locale.ROOT
		// keeps the lowercasing independent of the device's language.
		return getList("apps/" + appID + "/" + Module.name().toLowerCase(Locale.ROOT) + "/" + AppModuleID);
	}

	/** The keys of the last list read, in the server's order */
	public ArrayList<String> getMapSorting() {
		return mapSorting;
	}

	/** An image from the CMS; null for an empty name or a failed request */
	public BitmapDrawable getImage(String ImageName) {
		if (ImageName == null || ImageName.length() == 0)
			return null;

		try {
			// A path takes a space as %20: form encoding's + would stay a +
			byte[] data = request("GET", "images/" + URLEncoder.encode(ImageName, "UTF-8").replace("+", "%20"), null);
			// decodeByteArray gives null for bytes that are not a decodable image, and the next
			// line turns that into a null result.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			// A failed connection or a status other than 200 is logged and gives null, as an empty
			// name does.
			Log.e("WebService", "getImage " + ImageName, e);
			return null;
		}
	}

	public boolean postAppLaunch() {
		try {
			// The device model and OS version are form-encoded, but appID is inserted as it
			// stands. The response body is read and dropped; only success is reported.
			String body = "AppID=" + appID + "&Device=" + URLEncoder.encode(Build.MODEL, "UTF-8")
					+ "&OSVersion=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
			request("POST", "apps/" + appID + "/launches", body);
			return true;
		} catch (IOException e) {
			Log.e("WebService", "postAppLaunch", e);
			return false;
		}
	}

	/**
	 * Any failure gives an empty map and empty sort keys, never part of a list: the request, a
	 * status other than 200, malformed JSON, or a row that is not an object.
	 */
	private HashMap<String, HashMap<String, String>> getList(String path) {
		HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
		mapSorting = new ArrayList<String>();

		try {
			JSONArray rows = new JSONArray(new String(request("GET", path, null), "UTF-8"));
			for (int Index = 0; Index < rows.length(); Index++) {
				JSONObject row = rows.getJSONObject(Index);
				HashMap<String, String> val = new HashMap<String, String>();
				Iterator<String> keys = row.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Each value is stored in its string form, so a JSON number 3 becomes "3".
					val.put(key, row.getString(key));
				}
				// Keys run "0", "1", "2"… A HashMap keeps no order, so callers walk mapSorting to
				// see rows in the server's order.
				String key = String.valueOf(Index);
				map.put(key, val);
				mapSorting.add(key);
			}
		} catch (Exception e) {
			Log.e("WebService", path, e);
			// Rows parsed before the failure are dropped here.
			map.clear();
			mapSorting.clear();
		}
		return map;
	}

	private byte[] request(String method, String path, String body) throws IOException {
		// The path is appended to baseURL after a single slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(baseURL + "/" + path).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		try {
			if (body != null) {
				// setDoOutput must come before getOutputStream for a body to be sent. GET calls
				// pass a null body and send none.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 is raised as an IOException, even another 2xx such as 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());

			InputStream in = connection.getInputStream();
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} finally {
			// The outer finally disconnects even when the status check or the read throws.
			connection.disconnect();
		}
	}
}
