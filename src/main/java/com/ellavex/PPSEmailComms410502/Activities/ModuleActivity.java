package com.ellavex.PPSEmailComms410502.Activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;
import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.Theme;

/**
 * A module's page: the theme's title bar showing the module's name, the menu,
 * and lytContent under them for the module's own views.
 */
public class ModuleActivity extends ActivityWMenu {

	protected String AppModuleID;
	protected String ModuleName;
	protected String ModuleType;
	protected FrameLayout lytContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_page);

		Bundle b = getIntent().getExtras();
		AppModuleID = b.getString("AppModuleID");
		ModuleName = b.getString("ModuleName");
		ModuleType = b.getString("ModuleType");

		lytContent = (FrameLayout) findViewById(R.id.lytContent);

		Theme theme = new Theme(findViewById(R.id.lytRoot));
		theme.setPageTitle(ModuleName);
		theme.applyTheme();
	}
}
