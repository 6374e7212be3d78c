package com.ellavex.PPSEmailComms410502.Utilities;

import android.graphics.drawable.Drawable;

/** One cell of the launcher's grid */
public class GridViewIconInfo {
	public Drawable IconImage;
	public String IconText = "";
	public String IconImageName = "";
}
