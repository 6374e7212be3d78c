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
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

	@Rule
	public Host.Cms cms = new Host.Cms();

	private Jigsaw game;

	@Before
	public void playAGame() throws Exception {
		Intent intent = new Intent().putExtra("AppModuleID", "101").putExtra("ModuleName", "Jigsaw").putExtra("ModuleType", "Jigsaw");
		game = Robolectric.buildActivity(Jigsaw.class, intent).setup().get();
		View play = game.findViewById(R.id.jigsaw_play);
		waitFor("the game's assets", () -> play.getVisibility() == View.VISIBLE);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drags the piece at one place onto the piece at another */
	private void drag(int from, int to) {
		ImageView piece = game.targets.get(from), target = game.targets.get(to);
		float x = piece.getLeft() + piece.getWidth() / 2f, y = piece.getTop() + piece.getHeight() / 2f;
		float toX = target.getLeft() + target.getWidth() / 2f, toY = target.getTop() + target.getHeight() / 2f;
		View board = game.findViewById(R.id.vgimage);
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void draggingAPieceOntoAnotherSwapsThemAndCountsAMove() {
		Bitmap first = game.chunkedImages[0], sixth = game.chunkedImages[5];
		ImageView firstPiece = game.targets.get(0), sixthPiece = game.targets.get(5);
		int left = firstPiece.getLeft(), top = firstPiece.getTop();

		drag(0, 5);

		assertSame(sixth, game.chunkedImages[0]);
		assertSame(first, game.chunkedImages[5]);
		assertSame(sixthPiece, game.targets.get(0));
		assertEquals(left, sixthPiece.getLeft());
		assertEquals(top, sixthPiece.getTop());
		assertEquals("Moves: 1", ((TextView) game.findViewById(R.id.tv1)).getText().toString());
		assertTrue("no rating yet", ShadowAlertDialog.getLatestAlertDialog() instanceof DialogProgress);
	}

	@Test
	public void puttingEveryPieceInItsPlaceRatesTheTime() {
		for (int place = 0; place < game.chunkedImages.length; place++) {
			int from = place;
			while (game.chunkedImages[from] != game.sChunkedImages[place])
				from++;
			if (from != place)
				drag(from, place);
		}

		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Excellent !", shadowOf(rating).getMessage());
	}
}
