package com.ellavex.PPSEmailComms410502.Utilities;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;
import com.ellavex.PPSEmailComms410502.R;

/**
 * The app's look, from the settings in res/values/theme.xml, applied to the title bar under a screen's root.
 * The constructor and setters only find views and keep values, so they may run off the UI thread;
 * applyTheme() must run on it.
 */
public class Theme {

	private View lytTitle;
	private TextView txtPageTitle;
	private Button btnHome;

	private int TitlePanelColor;
	private int TitleTextColor;
	private int TextColor;
	private boolean EcommerceEnabled;

	private boolean showHome = true;
	private String pageTitle = "";

	public Theme(View root) {
		lytTitle = root.findViewById(R.id.lytTitle);
		txtPageTitle = (TextView) root.findViewById(R.id.txtPageTitle);
		btnHome = (Button) root.findViewById(R.id.btnHome);

		Resources res = root.getResources();
		TitlePanelColor = res.getColor(R.color.TitlePanelColor);
		TitleTextColor = res.getColor(R.color.TitleTextColor);
		TextColor = res.getColor(R.color.TextColor);
		EcommerceEnabled = res.getBoolean(R.bool.EcommerceEnabled);
	}

	public void setShowHome(boolean showHome) {
		this.showHome = showHome;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void applyTheme() {
		lytTitle.setBackgroundColor(TitlePanelColor);
		txtPageTitle.setTextColor(TitleTextColor);
		txtPageTitle.setText(pageTitle);

		btnHome.setVisibility(showHome ? View.VISIBLE : View.GONE);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityWMenu.goHome(v.getContext());
			}
		});
	}

	public int getTitlePanelColor() {
		return TitlePanelColor;
	}

	public int getTitleTextColor() {
		return TitleTextColor;
	}

	public int getTextColor() {
		return TextColor;
	}

	public boolean isEcommerceEnabled() {
		return EcommerceEnabled;
	}
}
