/*
 * The phone's stand-in: Robolectric hosts the app here. This is the host's part of the work,
 * shared by the start (AppHost) and the tests: running the main looper while the app's
 * AsyncTasks talk to the CMS stand-in, and starting the activity that an activity asked for.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import cms.CmsServer;

public class Host {

	/** Runs the CMS stand-in around each test: @Rule public Host.Cms cms = new Host.Cms(); */
	public static class Cms extends ExternalResource {
		private CmsServer server;

		@Override
		protected void before() throws Exception {
			server = CmsServer.start();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/** Starts the activity that the given one started last, as the system would */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
