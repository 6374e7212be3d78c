package com.ellavex.PPSEmailComms410502.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;

/**
 * Stands between the launcher and a module: opens ModuleClass with the extras it was given.
 * The launcher never asks for an ad (diplayAd), and ad services are not rebuilt here, so it shows none.
 */
public class InterstitialActivity extends ActivityWMenu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();

		Intent intent = new Intent();
		intent.setClassName(this, b.getString("ModuleClass"));
		intent.putExtras(b);
		startActivity(intent);

		finish();
	}
}
