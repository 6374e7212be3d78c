package com.ellavex.PPSEmailComms410502.Utilities;

import android.widget.LinearLayout;

/**
 * Stand-in for the games' ad banner. Ad services are not rebuilt here:
 * this shows no ad and leaves the layout as it is.
 */
public class Ads {

	private LinearLayout layout;

	public Ads(LinearLayout layout) {
		this.layout = layout;
	}
}
