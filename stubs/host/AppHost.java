/*
 * The start command's host (mvn -B -q -Pstart test): runs the app as the phone would, under
 * Robolectric, against the CMS stand-in. It starts the CMS stand-in, launches LauncherActivity,
 * waits until its loading has finished, prints the grid's cells in order and saves a picture
 * of the screen in target/launcher.png. With -Dtap="a cell's title" it then taps that cell as
 * a user would, follows the screens it opens, and saves target/screen.png.
 */
package host;

import static host.Host.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ellavex.PPSEmailComms410502.LauncherActivity;
import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.GridViewIconInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Rule
	public Host.Cms cms = new Host.Cms();

	@Test
	public void start() throws Exception {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		GridView grid = (GridView) launcher.findViewById(R.id.gridview);
		waitFor("the launcher to load", () -> grid.getAdapter() != null || launcher.isFinishing());
		if (launcher.isFinishing())
			throw new AssertionError("The launcher could not load its modules and closed");

		String tap = System.getProperty("tap", "");
		int tapPosition = -1;
		ListAdapter cells = grid.getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			String title = ((GridViewIconInfo) cells.getItem(i)).IconText;
			System.out.println("Cell " + (i + 1) + ": " + title);
			if (title.equals(tap))
				tapPosition = i;
		}
		save(launcher, "target/launcher.png");
		if (!tap.isEmpty() && tapPosition < 0)
			System.out.println("No cell is named " + tap);

		if (tapPosition >= 0) {
			grid.performItemClick(grid.getChildAt(tapPosition), tapPosition, tapPosition);
			Activity screen = Host.startNext(Host.startNext(launcher));
			waitFor("the screen to load", () -> !(ShadowDialog.getLatestDialog() instanceof DialogProgress)
					|| !ShadowDialog.getLatestDialog().isShowing());
			System.out.println("Tapped " + tap + ": " + screen.getClass().getSimpleName() + " is showing");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("with a dialog open: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog));
			View content = screen.findViewById(R.id.lytContent);
			if (content != null && ((ViewGroup) content).getChildAt(0) instanceof WebView) {
				ShadowWebView web = shadowOf((WebView) ((ViewGroup) content).getChildAt(0));
				System.out.println("Its web page (not drawn by the host): " + (web.getLastLoadedUrl() != null
						? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().data));
			}
			save(screen, "target/screen.png");
		}
	}

	private static void save(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved a picture of the screen in " + path);
	}
}
