/*
 * Robolectric tests of the whack-a-mole game for module 103. Once its assets load it asks for a
 * game type: classic shows a countdown clock and arcade shows lives. A character shows as an
 * AnimationDrawable background on one of sixteen hole views. The helpers find one that is
 * mid-animation and touch it, and the set of touched drawables keeps any character from being hit
 * twice. The tests check that the clock stops on pause, that no dialog appears if the screen
 * closes before the download ends, and how scoring, messages and lives behave through an arcade
 * game.
 */
package com.ellavex.PPSEmailComms410502.Games;

import static host.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class WackAMoleActivityTest {

	/**
	 * These are the sixteen hole views, scanned in this order by shownCharacter.
	 */
	private static final int[] HOLES = { R.id.i1, R.id.i2, R.id.i3, R.id.i4, R.id.i5, R.id.i6, R.id.i7, R.id.i8,
			R.id.i9, R.id.i10, R.id.i11, R.id.i12, R.id.i13, R.id.i14, R.id.i15, R.id.i16 };

	@Rule
	public Host.Cms cms = new Host.Cms();

	private ActivityController<WackAMoleActivity> controller;
	private WackAMoleActivity game;
	/**
	 * Backgrounds already hit, so the loop never picks the same character again while its
	 * animation is still running.
	 */
	private Set<Drawable> touched = new HashSet<Drawable>();

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** A hole whose character is showing and has not been touched yet */
	private int shownCharacter() {
		// The last frame counts as the hidden state, so a character is showing only while its
		// current frame is any other. The method returns 0 when no hole qualifies.
		for (int hole : HOLES) {
			Drawable d = game.findViewById(hole).getBackground();
			if (d instanceof AnimationDrawable && !touched.contains(d)) {
				AnimationDrawable character = (AnimationDrawable) d;
				if (character.getCurrent() != character.getFrame(character.getNumberOfFrames() - 1))
					return hole;
			}
		}
		return 0;
	}

	private void touch(int hole) {
		// A single ACTION_DOWN at (10, 10), inside the view, is all the touch the game gets.
		game.findViewById(hole).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private void openGame() {
		Intent intent = new Intent().putExtra("AppModuleID", "103").putExtra("ModuleName", "Wack A Mole");
		controller = Robolectric.buildActivity(WackAMoleActivity.class, intent).setup();
		game = controller.get();
	}

	private void startGame(int gameType) throws Exception {
		openGame();
		// Loading shows a DialogProgress. Once the latest dialog is some other kind, the game-type
		// choice is up.
		waitFor("the game type dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof DialogProgress));
		// The tests press BUTTON_NEGATIVE for a classic game and BUTTON_POSITIVE for an arcade
		// game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(gameType).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aClassicGameShowsItsClockCountingDownInsteadOfLivesUntilItIsLeft() throws Exception {
		startGame(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.txtLives).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.txtTimer).getVisibility());
		// Waiting for "58" shows that the countdown is running.
		waitFor("the clock to count down", () -> text(R.id.txtTimer).equals("58"));

		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		String left = text(R.id.txtTimer);
		// Sleeping and then idling past a full second gives a running clock time to tick, so an
		// unchanged value shows it has stopped.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the clock stops when the game is left", left, text(R.id.txtTimer));
	}

	@Test
	public void leavingWhileTheAssetsDownloadOpensNoDialogAfterwards() throws Exception {
		openGame();
		controller.pause().stop().destroy();

		// The download ends after the screen has gone
		CountDownLatch downloaded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order. This countdown therefore runs
		// only after any task queued there before it, such as a download started with execute().
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
		assertTrue(downloaded.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// Still the loading dialog, so nothing opened once the download finished.
		assertTrue("no game type dialog", ShadowAlertDialog.getLatestAlertDialog() instanceof DialogProgress);
	}

	@Test
	public void eachHitScoresItsPointsOnceAndThreeBadHitsEndTheArcadeGame() throws Exception {
		startGame(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, game.findViewById(R.id.txtLives).getVisibility());
		assertEquals("3", text(R.id.txtLives));

		int badHits = 0;
		// The loop runs until lives read "0", and the 200-hit bound stops a game that never ends.
		for (int hits = 0; !text(R.id.txtLives).equals("0"); hits++) {
			assertTrue("the game ends within 200 hits", hits < 200);
			int[] hole = new int[1];
			// The one-element array lets the lambda hand the hole it found back to the loop.
			waitFor("a character to show", () -> (hole[0] = shownCharacter()) != 0);
			int score = Integer.parseInt(text(R.id.txtScore));

			touch(hole[0]);
			// A negative difference marks a bad hit, which costs one of the three lives.
			int points = Integer.parseInt(text(R.id.txtScore)) - score;
			if (points < 0)
				badHits++;
			// The third bad hit shows "Game Over!". Other hits show their points with a sign, e.g.
			// "HIT! +10" for a gain or "HIT! -5" for a loss, and a 0-point hit shows "HIT! 0" in
			// red.
			assertEquals(badHits == 3 ? "Game Over!" : (points > 0 ? "HIT! +" : "HIT! ") + points, text(R.id.txtMessages));
			assertEquals(points > 0 ? Color.BLUE : Color.RED, ((TextView) game.findViewById(R.id.txtMessages)).getCurrentTextColor());
			assertEquals(String.valueOf(3 - badHits), text(R.id.txtLives));

			touch(hole[0]);
			// Touching the same hole again must leave the score unchanged.
			assertEquals("a character scores once", String.valueOf(score + points), text(R.id.txtScore));
			touched.add(game.findViewById(hole[0]).getBackground());
			// Let the characters' animations run to their end
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}

		assertEquals(3, badHits);
	}
}
