/*
 * Tests of the launcher's grid. With the stub CmsServer running, the grid lists Shopping Cart and
 * Messages and then the modules in the order of the stub's modules.json, the Home button is
 * hidden, and one launch reaches the server. With no server, the launcher shows its error toast
 * and finishes. ModuleRoutesTest reuses the static cells and loadedGrid helpers.
 */
package com.ellavex.PPSEmailComms410502;

import static host.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ellavex.PPSEmailComms410502.Utilities.GridViewIconInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	private CmsServer cms;

	@After
	public void stopCms() {
		// The no-server test never starts one, so cms stays null there.
		if (cms != null)
			cms.stop();
	}

	static List<String> cells(GridView grid) {
		// The titles are read from the adapter's items, so no layout pass is needed.
		ListAdapter adapter = grid.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((GridViewIconInfo) adapter.getItem(i)).IconText);
		return titles;
	}

	static GridView loadedGrid(LauncherActivity launcher) throws InterruptedException {
		GridView grid = (GridView) launcher.findViewById(R.id.gridview);
		// A null adapter means the grid is not filled yet, so the helper polls until one is set.
		waitFor("the launcher's grid", () -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void gridShowsCartThenMessagesThenTheModulesInTheServersOrder() throws Exception {
		cms = CmsServer.start();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		List<String> expected = new ArrayList<String>(Arrays.asList("Shopping Cart", "Messages"));
		// The expected titles are read from the same file the stub serves, relative to the working
		// directory. Changing the stub data therefore needs no change here.
		JSONArray modules = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/cms/data/apps/410502/modules.json")), "UTF-8"));
		for (int i = 0; i < modules.length(); i++)
			expected.add(modules.getJSONObject(i).getString("Title"));

		assertEquals(expected, cells(loadedGrid(launcher)));
		assertEquals(View.GONE, launcher.findViewById(R.id.btnHome).getVisibility());
		// The stub counts the launches it receives. The test polls because the post may arrive
		// after the grid is filled.
		waitFor("the app launch to reach the CMS", () -> cms.getLaunches() == 1);
	}

	@Test
	public void withoutTheCmsTheLauncherShowsItsErrorAndFinishes() throws InterruptedException {
		// No CmsServer is started, so every request fails.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		waitFor("the launcher to finish", launcher::isFinishing);
		// Only the start of the toast is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An Error has occured!"));
	}
}
