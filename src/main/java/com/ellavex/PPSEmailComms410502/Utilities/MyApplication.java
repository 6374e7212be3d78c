/*
 * Holds values shared by the whole process: the application context, stored in onCreate, and one
 * ShoppingCart created when the class loads.
 */
package com.ellavex.PPSEmailComms410502.Utilities;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

	private static Context context;
	private static ShoppingCart shoppingCart = new ShoppingCart();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getAppContext() {
		return context;
	}

	public static ShoppingCart getShoppingCart() {
		return shoppingCart;
	}
}
