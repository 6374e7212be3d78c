/*
 * Hosts a WebView in the module page that shows either an address or inline HTML. Settings are
 * fetched only when the launching intent sets loadFromWS to true; otherwise the view stays empty.
 * The background task picks the URL or CONTENTS module from ModuleType and takes the first row in
 * the service's sort order. onPostExecute then loads that row's URL or its Contents.
 */
package com.ellavex.PPSEmailComms410502.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.HashMap;

/** The URL module (an address) and the Contents module (HTML), their settings loaded from the CMS */
public class WebViewActivity extends ModuleActivity {

	private WebView webView;
	private WebService WS;
	private DialogProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		// With a WebViewClient set, followed links load inside this view instead of opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		lytContent.addView(webView);

		if (getIntent().getBooleanExtra("loadFromWS", false)) {
			progress = new DialogProgress(this);
			progress.show();
			WS = new WebService();
			new RunWebServiceTask().execute();
		}
	}

	private class RunWebServiceTask extends AsyncTask<Void, Void, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			// Any ModuleType other than "URL" is fetched as CONTENTS.
			WebService.ModuleName module = ModuleType.equals("URL") ? WebService.ModuleName.URL : WebService.ModuleName.CONTENTS;
			HashMap<String, HashMap<String, String>> mMap = WS.getModuleInfo(module, AppModuleID);
			ArrayList<String> mapSorting = WS.getMapSorting();

			// Null when the service returns no rows, which leaves the page blank.
			return mapSorting.isEmpty() ? null : mMap.get(mapSorting.get(0));
		}

		@Override
		protected void onPostExecute(HashMap<String, String> val) {
			progress.dismiss();

			if (val == null)
				return;
			if (ModuleType.equals("URL"))
				webView.loadUrl(val.get("URL"));
			else
				webView.loadDataWithBaseURL(null, val.get("Contents"), "text/html", "UTF-8", null);
		}
	}
}
