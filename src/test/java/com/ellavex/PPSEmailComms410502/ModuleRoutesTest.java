/*
 * Tests how screens are reached and what they show, with the Host.Cms rule in place. A grid tap
 * goes from the launcher through InterstitialActivity to the module's activity with its extras.
 * URL and Contents modules load what the CMS serves into a WebView. The Messages screen lists
 * notifications, after which the launcher drops that cell unless a notification is still unseen.
 * Home, Back and the launcher's extra menu item are also covered. startNext steps from a screen to
 * the one it started.
 */
package com.ellavex.PPSEmailComms410502;

import static host.Host.startNext;
import static host.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.Activities.ContactActivity;
import com.ellavex.PPSEmailComms410502.Activities.CouponActivity;
import com.ellavex.PPSEmailComms410502.Activities.InterstitialActivity;
import com.ellavex.PPSEmailComms410502.Activities.UserNotificationsActivity;
import com.ellavex.PPSEmailComms410502.Activities.WebViewActivity;
import com.ellavex.PPSEmailComms410502.Utilities.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ModuleRoutesTest {

	@Rule
	public Host.Cms cms = new Host.Cms();

	private static LauncherActivity launcher() {
		// Each call builds a new launcher, which loads its grid from the stub again.
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	private static String pageTitle(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtPageTitle)).getText().toString();
	}

	@Test
	public void tappingACellOpensItsModuleThroughTheInterstitial() throws Exception {
		LauncherActivity launcher = launcher();
		GridView grid = LauncherActivityTest.loadedGrid(launcher);
		List<String> cells = LauncherActivityTest.cells(grid);

		int podcast = cells.indexOf("Podcast");
		grid.performItemClick(null, podcast, podcast);
		// The Podcast cell starts nothing, so there is no next started activity.
		assertNull("a type the launcher does not route opens nothing", shadowOf(launcher).getNextStartedActivity());

		int contact = cells.indexOf("Contact Us");
		grid.performItemClick(null, contact, contact);
		// There are two hops: the launcher starts the interstitial, which starts the module's
		// screen and finishes.
		InterstitialActivity interstitial = startNext(launcher);
		Activity screen = startNext(interstitial);

		assertTrue(interstitial.isFinishing());
		assertTrue(screen instanceof ContactActivity);
		Bundle extras = screen.getIntent().getExtras();
		// "106" and "Contact" belong to the stub's Contact Us row.
		assertEquals("106", extras.getString("AppModuleID"));
		assertEquals("Contact", extras.getString("ModuleType"));
		// getBoolean gives false both when diplayAd is absent and when it is false.
		assertFalse(extras.getBoolean("diplayAd"));
		// The title is ModuleName, carried through the interstitial by putExtras.
		assertEquals("Contact Us", pageTitle(screen));
	}

	private static ShadowWebView webModule(String id, String type) throws Exception {
		Intent intent = new Intent().putExtra("AppModuleID", id).putExtra("ModuleName", type)
				.putExtra("ModuleType", type).putExtra("loadFromWS", true);
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The module's WebView is the first child of lytContent.
		ShadowWebView web = shadowOf((WebView) ((ViewGroup) screen.findViewById(R.id.lytContent)).getChildAt(0));
		// A URL module loads a URL and a Contents module loads HTML data, so either one counts as
		// loaded.
		waitFor("the module's page", () -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
		return web;
	}

	@Test
	public void urlAndContentsModulesShowWhatTheCmsServes() throws Exception {
		// 104 and 105 are the stub's URL and Contents module IDs.
		assertEquals("http://localhost:8410/cms/pages/welcome.html", webModule("104", "URL").getLastLoadedUrl());
		assertTrue(webModule("105", "Contents").getLastLoadDataWithBaseURL().data.startsWith("<h1>About Us</h1>"));
	}

	@Test
	public void messagesListsTheNotificationsAndTheLauncherThenDropsItsCell() throws Exception {
		Intent intent = new Intent().putExtra("ModuleName", "Messages").putExtra("ModuleType", "UserNotifications");
		UserNotificationsActivity messages = Robolectric.buildActivity(UserNotificationsActivity.class, intent).setup().get();
		ListView list = (ListView) ((ViewGroup) messages.findViewById(R.id.lytContent)).getChildAt(0);
		waitFor("the messages", () -> list.getAdapter() != null);

		// The stub serves two notifications, and the adapter's items are their texts in the
		// server's order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("School closes early on Friday.", list.getAdapter().getItem(0));
		assertEquals("Parent evening is on the 14th.", list.getAdapter().getItem(1));

		// A launcher opened after the Messages screen no longer offers Messages, and Shopping Cart
		// stays first.
		List<String> cells = LauncherActivityTest.cells(LauncherActivityTest.loadedGrid(launcher()));
		assertEquals("Shopping Cart", cells.get(0));
		assertFalse(cells.contains("Messages"));
	}

	@Test
	public void theMessagesCellStaysWhileAnyNotificationIsUnseen() throws Exception {
		// Only notification "1" is marked seen before the launcher loads. Any other notification
		// the stub serves stays unseen, which keeps the cell.
		new Preferences().setNotificationState("1", "Seen");
		assertTrue(LauncherActivityTest.cells(LauncherActivityTest.loadedGrid(launcher())).contains("Messages"));
	}

	@Test
	public void homeOpensTheLauncherOverTheStackAndBackClosesTheScreen() {
		Intent intent = new Intent().putExtra("ModuleName", "Coupons").putExtra("ModuleType", "Coupon");
		CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();

		// The title bar's Home button and the menu's first item both reach goHome.
		screen.findViewById(R.id.btnHome).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
		// The flag is checked through a mask, so other flags on the intent do not matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.getItem(0));
		Intent menuHome = shadowOf(screen).getNextStartedActivity();
		// filterEquals compares the target class, action, data, type and categories but not
		// extras. The flags are compared on the next line.
		assertTrue(home.filterEquals(menuHome));
		assertEquals(home.getFlags(), menuHome.getFlags());
		// Home opens the launcher but leaves this screen open; only Back, the second item,
		// finishes it.
		assertFalse(screen.isFinishing());

		screen.onOptionsItemSelected(menu.getItem(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void viewAllMessagesFollowsTheMenusThreeItemsAndOpensMessages() throws Exception {
		LauncherActivity launcher = launcher();
		Menu menu = new RoboMenu(launcher);
		launcher.onCreateOptionsMenu(menu);
		launcher.onPrepareOptionsMenu(menu);

		// ActivityWMenu adds Home, Back and Exit, and the launcher's own item comes fourth.
		assertEquals(4, menu.size());
		assertEquals("Home", menu.getItem(0).getTitle());
		assertEquals("View All Messages", menu.getItem(3).getTitle());

		launcher.onOptionsItemSelected(menu.getItem(3));
		// The item opens Messages through the interstitial, hence two startNext hops.
		Activity screen = startNext(startNext(launcher));
		assertTrue(screen instanceof UserNotificationsActivity);
		assertEquals("Messages", pageTitle(screen));
	}
}
