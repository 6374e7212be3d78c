package com.ellavex.PPSEmailComms410502.Games;

import android.widget.Button;

/** A turned card of the memory game and its place on the board */
public class Card {
	public Button button;
	public int x;
	public int y;

	/**
	 * The button is held by reference, so changes through it reach the shown view.
	 */
	public Card(Button button, int x, int y) {
		this.button = button;
		this.x = x;
		this.y = y;
	}
}
