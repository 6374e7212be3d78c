/*
 * Plays a whole memory game under Robolectric with the Host.Cms rule. It reads the dealt layout by
 * reflection and pairs the buttons. Then it makes one deliberate miss and matches every pair,
 * checking the attempt count, the score row and the final score.
 */
package com.ellavex.PPSEmailComms410502.Games;

import static host.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

	@Rule
	public Host.Cms cms = new Host.Cms();

	private static String text(MemoryGame game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void aMissTurnsBackPairsStayFaceUpAndTheLastPairEndsTheGame() throws Exception {
		Intent intent = new Intent().putExtra("AppModuleID", "102").putExtra("ModuleName", "Memory Game");
		MemoryGame game = Robolectric.buildActivity(MemoryGame.class, intent).setup().get();
		View play = game.findViewById(R.id.play_button);
		waitFor("the game's assets", () -> play.getVisibility() == View.VISIBLE);
		play.performClick();

		// The dealt cards, 4 columns by 6 rows; each button's id is column * 100 + row
		Field dealt = MemoryGame.class.getDeclaredField("cards");
		// Reflection reaches the private cards field, so renaming it or changing its type breaks
		// this test.
		dealt.setAccessible(true);
		int[][] cards = (int[][]) dealt.get(game);
		// 24 cards make 12 pairs. Each cards[x][y] value indexes a pair, and the two buttons found
		// for it fill slots 0 and 1 in the order they are found.
		Button[][] pairs = new Button[12][2];
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 6; y++) {
				Button[] pair = pairs[cards[x][y]];
				// For example, column 2, row 5 is the button with id 205.
				pair[pair[0] == null ? 0 : 1] = (Button) game.findViewById(x * 100 + y);
			}

		// Taking the first button of two different pairs makes a sure miss.
		Button first = pairs[0][0], other = pairs[1][0];
		Drawable back = first.getBackground();
		first.performClick();
		other.performClick();
		assertNotSame(back, first.getBackground());
		// The miss turns back only later, so the test polls rather than asserting at once.
		waitFor("the miss to turn back", () -> first.getBackground() == back && other.getBackground() == back);
		assertEquals("Attempts: 1", text(game, R.id.tv1));

		for (Button[] pair : pairs) {
			pair[0].performClick();
			pair[1].performClick();
			waitFor("the pair to stay face up", () -> !pair[0].isClickable() && !pair[1].isClickable());
			assertNotSame(back, pair[0].getBackground());
		}

		// One miss plus twelve matches gives 13 attempts.
		assertEquals("Attempts: 13", text(game, R.id.tv1));
		assertEquals(View.VISIBLE, game.findViewById(R.id.scorerow).getVisibility());
		// This is the score shown after these 13 attempts, one of them a miss.
		assertEquals("Total score:119", text(game, R.id.scoreboard));
	}
}
