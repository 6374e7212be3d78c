/*
 * Robolectric tests that start the Jigsaw game for module 101 with the Host.Cms rule in place,
 * wait for its play button, then drive the board with synthetic touches. The helpers find pieces
 * by where they sit on the screen, not by list index. This checks that chunkedImages, targets and
 * the pieces' positions stay in step through swaps, a full solve and a rotation of the device.
 */
package com.ellavex.PPSEmailComms410502.Games;

import static host.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Comparator;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

	@Rule
	public Host.Cms cms = new Host.Cms();

	private ActivityController<Jigsaw> controller;
	private Jigsaw game;

	@Before
	public void openTheGame() throws Exception {
		Intent intent = new Intent().putExtra("AppModuleID", "101").putExtra("ModuleName", "Jigsaw").putExtra("ModuleType", "Jigsaw");
		controller = Robolectric.buildActivity(Jigsaw.class, intent).setup();
		game = controller.get();
		View play = game.findViewById(R.id.jigsaw_play);
		// waitFor polls until the play button is visible, and every test relies on that before it
		// plays.
		waitFor("the game's assets", () -> play.getVisibility() == View.VISIBLE);
	}

	private void play() {
		game.findViewById(R.id.jigsaw_play).performClick();
		// Idling the main looper runs any work the click queued on it before the test reads the
		// pieces.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device is turned, with the screen's qualifiers, e.g. "+land" */
	private void turn(String qualifiers) {
		// A qualifier such as "+land" changes only the orientation. configurationChange then hands
		// the new configuration to the activity.
		RuntimeEnvironment.setQualifiers(qualifiers);
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The piece that the screen shows at a place, counting row by row */
	private ImageView at(int place) {
		// The copy is sorted, so game.targets keeps its own order.
		ArrayList<ImageView> pieces = new ArrayList<ImageView>(game.targets);
		// Top first, then left, gives reading order: place 0 is the top-left piece, and counting
		// runs along each row.
		pieces.sort(Comparator.comparingInt(ImageView::getTop).thenComparingInt(ImageView::getLeft));
		return pieces.get(place);
	}

	/** A finger drags the piece at one place onto the piece at another */
	private void drag(int from, int to) {
		ImageView piece = at(from), target = at(to);
		// Each touch lands at the centre of a piece, computed from its left, top, width and
		// height.
		float x = piece.getLeft() + piece.getWidth() / 2f, y = piece.getTop() + piece.getHeight() / 2f;
		float toX = target.getLeft() + target.getWidth() / 2f, toY = target.getTop() + target.getHeight() / 2f;
		View board = game.findViewById(R.id.vgimage);
		// A down, a single move and an up make the whole drag. Event times of 0, 50 and 100 ms
		// keep them in order.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void draggingAPieceOntoAnotherSwapsThemAndCountsAMove() {
		play();
		// These are captured before the drag so that assertSame can compare identities afterwards.
		Bitmap first = game.chunkedImages[0], sixth = game.chunkedImages[5];
		ImageView firstPiece = game.targets.get(0), sixthPiece = game.targets.get(5);
		int left = firstPiece.getLeft(), top = firstPiece.getTop();

		drag(0, 5);

		assertSame(sixth, game.chunkedImages[0]);
		assertSame(first, game.chunkedImages[5]);
		assertSame(sixthPiece, game.targets.get(0));
		// The sixth piece takes over the first piece's spot on the board, not just its bitmap.
		assertEquals(left, sixthPiece.getLeft());
		assertEquals(top, sixthPiece.getTop());
		assertEquals("Moves: 1", ((TextView) game.findViewById(R.id.tv1)).getText().toString());
		// The latest dialog is still the loading DialogProgress, so one move has opened no rating.
		assertTrue("no rating yet", ShadowAlertDialog.getLatestAlertDialog() instanceof DialogProgress);
	}

	@Test
	public void puttingEveryPieceInItsPlaceRatesTheTime() {
		play();
		// For each place, the loop scans forward for the piece holding that place's bitmap from
		// sChunkedImages and drags it there. Earlier places are already solved, so the scan can
		// start at place itself.
		for (int place = 0; place < game.chunkedImages.length; place++) {
			int from = place;
			while (game.chunkedImages[from] != game.sChunkedImages[place])
				from++;
			if (from != place)
				drag(from, place);
		}

		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		// This is the rating dialog opened once the last piece is in place.
		assertEquals("Excellent !", shadowOf(rating).getMessage());
	}

	@Test
	public void turningTheDeviceKeepsTheGameToThePiecesOnTheScreen() {
		// The test swaps in landscape and then turns to portrait. It then checks that at(0) and
		// at(1), measured after the new layout, still drive chunkedImages[0] and [1].
		turn("+land");
		play();
		drag(0, 5);
		turn("+port");

		// These are read after the turn, so they are the bitmaps the game holds for the first two
		// places after the landscape swap.
		Bitmap first = game.chunkedImages[0], second = game.chunkedImages[1];
		drag(1, 0);
		assertSame(second, game.chunkedImages[0]);
		assertSame(first, game.chunkedImages[1]);
	}
}
