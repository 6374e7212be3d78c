package com.ellavex.PPSEmailComms410502.Activities;

/** This module's screen is not in this code base: its page shows the title bar and the menu */
public class MenuActivity extends ModuleActivity {
}
