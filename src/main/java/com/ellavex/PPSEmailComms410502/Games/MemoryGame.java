package com.ellavex.PPSEmailComms410502.Games;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;
import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.Ads;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MemoryGame extends ActivityWMenu implements OnTouchListener{
	private Ads myAd;

	/*
	 * Variables for Orientation change detect
	 */
	int scnd = 0; // counter for orientation change
	private int rw = 0;//row change counter
	int ww_width;
	Configuration myConfig;
	private int w_width;
	private Context myContext;

	private static int ROW_COUNT = 4;
	private static int COL_COUNT = 4;
	private static Object lock = new Object();
	private TableRow tr;
	private TableLayout tablebg,tablebg1;
	private Context tbcontext;
	private int b_width; // width of button
	private Vibrator vibrator; // touch vibration
	private Chronometer mChronometer; // timer
	private int turns; // number of Attempts
	private Card firstCard, secondCard;
	private int[][] cards;
	private List<Drawable> images;
	private int width;
	private int height;
	private Display display;
	private Button playButton; // start game button
	private TextView scoreview;
	private TableRow scorerow;
	private int match_transparancy = 180;

	/*
	 * animations for matching cards
	 */
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	private AlphaAnimation alphaUp1;

	private Drawable Card_1;
	private Drawable Card_2;
	private Drawable Card_3;
	private Drawable Card_4;
	private Drawable Card_5;
	private Drawable Card_6;
	private Drawable Card_7;
	private Drawable Card_8;
	private Drawable Card_9;
	private Drawable Card_10;
	private Drawable Card_11;
	private Drawable Card_12;
	private Drawable Card_q;
	private OnClickListener buttonListener;
	private ButtonListener buttonListener1;
	private DialogProgress progress;
	private String GameName;
	private Drawable BGImage;
	private WebService WS;
	// Stores AppModuleID assigned by CMS
	private String AppModuleID;
	// Activity title to be displayed on header
	private String ModuleName;
	private LinearLayout lytRoot;
	Handler handler;
	private HashMap<String, HashMap<String, String>> mMap = new HashMap<String, HashMap<String, String>>();
	private ArrayList<String> mapSorting = new ArrayList<String>();
	/*
	 * Array of button for Board game
	 */
	private Button[] bt = new Button[24];
	int btn = 0; // button index
	private int x = 6, y = 4; // 4 columns and 6 rows using 24 buttons
	private TableRow[] tablerow = new TableRow[x];// rows
	private int count = 0;
	private int score = 0;

	int s_hit = -1; // sound for correct play
	int s_bad = -1; // sound for incorrect play
	int s_game_end = -1; // sound for game end

	static final long GAME_SPEED = 500;
	static final int NUM_POSITIONS = 16;
	static final int StartLives = 3;
	static final int COLOR_GOOD = Color.BLUE;
	static final int COLOR_BAD = Color.RED;
	static final int StartTimer = 60;


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		myConfig = newConfig;
		// Buttons exist only after Play has been pressed, which sets scnd to 1. Before that, bt
		// holds no buttons to resize.
		if (scnd == 1) {
			DisplayMetrics dm = myContext.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;

			if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {

				// Portrait fits 4 buttons across the width, for example w=480 gives (480-6-54)/4 =
				// 105 px.
				w_width = (w - x - 54) / 4;
			} else if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
				// Landscape fits 6 buttons into the height, for example h=480 gives (480-6-94)/6 =
				// 63 px.
				w_width = (h - x - 94) / 6;
			}

			for (int f = 0; f < 24; f++) {
				bt[f].setHeight(w_width);
				bt[f].setWidth(w_width);
			}

		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	// The board's buttons take clicks (ButtonListener); touches are left to them
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so it goes on to normal handling.
		return false;
	}



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView, or the
		// request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_game);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		b_width = Math.abs((width - 20) / 4);
		myContext=this;
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 0f);
		alphaUp1 = new AlphaAnimation(0.3f, 0f);

		/*
		 * Get intent values(AppModuleID and Module Name) sent by activity
		 */
		Bundle b = getIntent().getExtras();
		AppModuleID = b.getString("AppModuleID");
		ModuleName = b.getString("ModuleName");

		tablebg = (TableLayout) findViewById(R.id.TableLayout03);
		tablebg.setVisibility(View.GONE);
		playButton = (Button) findViewById(R.id.play_button);
		playButton.setVisibility(View.GONE);
		playButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// hide play button which is shown at win
				playButton.setVisibility(View.GONE);
				//scnd change for orientation change
				scnd = 1;
				loadCards(); // start a new game
				newGame(x, y);
			}
		});

		scorerow = (TableRow) findViewById(R.id.scorerow);
		scoreview = (TextView) findViewById(R.id.scoreboard);
		scorerow.setVisibility(View.GONE);

		progress = new DialogProgress(this);
		progress.show();
		buttonListener1 = new ButtonListener();
		WS = new WebService();
		// Assets download in the background. initGame runs only after they arrive, in
		// onPostExecute.
		new RunWebServiceTask().execute();

		handler = new Handler()
        {
			@Override
			public void handleMessage(Message msg)
			{
				synchronized (lock)
                {
					checkCards();
				}
			}
		};
	}// end of oncreate

	class ButtonListener implements OnClickListener {

		public void onClick(View v) {
			synchronized (lock) {
				// While two cards are face up and waiting for checkCards, further clicks are
				// dropped. The lock keeps this test from running at the same time as the reset in
				// checkCards.
				if ((firstCard == null) || (secondCard == null)) {
					int id = v.getId();
					int x = id / 100;// getting the rows
					int y = id % 100;// getting the columns
					turnCard((Button) v, x, y);// passing
				}
			}
		}
	}

	private void checkCards() {
		// Check if the cards match
		// If so, remove them; if not, flip them back over
		if (cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {
			firstCard.button.setClickable(false);
			secondCard.button.setClickable(false);
			// count starts at the number of cards from loadCards. It only falls by 2 per match, so
			// reaching 0 means every pair is found.
			if (count > 0) {
				firstCard.button.startAnimation(alphaUp);
				firstCard.button.getBackground().setAlpha(match_transparancy);
				count = count - 2;
				secondCard.button.startAnimation(alphaUp1);
				secondCard.button.getBackground().setAlpha(match_transparancy);
			}
			// A match adds 10 and a miss subtracts 1, so the score can go below zero.
			score = score + 10;
			// check if count is 0
			// if zero then the game should end
			if (count == 0) {
				// Set score to the textfield
				scoreview.setText("Total score:" + score);
				// set Score Row to visible
				scorerow.setVisibility(View.VISIBLE);
				mChronometer.stop();
			}
			vibrator.vibrate(1000);// Vibrate on every good touch
		}// end of if
		else {
			secondCard.button.setBackgroundDrawable(Card_q);
			firstCard.button.setBackgroundDrawable(Card_q);
			score = score - 1;// decrement score
		}
		// Clearing both cards reopens the board to clicks in ButtonListener.
		firstCard = null;
		secondCard = null;
	}// End of method

	/*
	 * Method to initialize the game board
	 */
	private void initGame() {
		tablebg.setVisibility(View.VISIBLE);
		// Play is shown here; the board itself is built only when it is pressed.
		playButton.setVisibility(View.VISIBLE);
		tbcontext = tablebg.getContext();

		// instance of vibrator for phone vibration on touch
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// alphaUp is given no duration, so it is applied at once; alphaUp1 keeps its default.
		alphaUp.setDuration(0);// appear instantly
		mChronometer = (Chronometer) findViewById(R.id.chronometer1);
		mChronometer.setVisibility(View.INVISIBLE);
		// The board has x=6 rows and y=4 columns, so there are 24 cards and 12 pairs. This count
		// must match the 12 images in loadImages.
		ROW_COUNT = x;
		COL_COUNT = y;
		cards = new int[COL_COUNT][ROW_COUNT];
		loadImages();
		// The cards are shuffled here and shuffled again when Play starts a game.
		loadCards();

	}// end of method

	/*
	 * Method to create a new Game
	 */
	private void newGame(int c, int r) {
		tr = (TableRow) findViewById(R.id.TableRow03);
		tr.removeAllViews();
		// Each game gets a fresh TableLayout inside TableRow03, so buttons from an earlier game
		// are dropped.
		tablebg = new TableLayout(tbcontext);
		tr.addView(tablebg);
		// Create the rows
		for (int y = 0; y < ROW_COUNT; y++) {
			tablebg.addView(createRow(y));
		}
		firstCard = null;
		secondCard = null;
		turns = 0;
		((TextView) findViewById(R.id.tv1)).setText("Attempts: " + turns);
		mChronometer = (Chronometer) findViewById(R.id.chronometer1);
		mChronometer.setVisibility(View.VISIBLE);
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
	}// end of member
	

	private TableRow createRow(int y) {
		TableRow row = new TableRow(tbcontext);
		row.setHorizontalGravity(Gravity.CENTER);
		row.setVisibility(View.VISIBLE);
		// Create the columns in the row
		for (int x = 0; x < COL_COUNT; x++) {
			row.addView(createImageButton(x, y));
		}
		tablerow[rw] = row;
		rw = rw + 1;
		return row;
	}// end of createRow

	private View createImageButton(int x, int y) {
		/*
		 * on configuration for screen orientation showing the buttons properly
		 */
		DisplayMetrics dm = myContext.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		// On a square screen neither branch runs, and the previous w_width is kept.
		if (w < h) {
			w_width = (w - 60) / 4;
		}
		if (w > h) {
			w_width = (h - 100) / 6;
		}
		
		Button button = new Button(tbcontext);// instance of image button
		button.setBackgroundDrawable(Card_q);//set initial view of card
		// The id packs column and row as x*100+y, for example column 3, row 5 gives 305.
		// ButtonListener splits it back with /100 and %100, so y must stay below 100.
		button.setId(x * 100 + y);
		button.setVisibility(View.VISIBLE);
		button.setWidth(w_width);
		button.setHeight(w_width);
		button.setOnClickListener(buttonListener1);
		bt[btn] = button;
		btn = btn + 1;// set to next button
		return button;
	}// end of imagebutton

	private void loadImages() {
		images = new ArrayList<Drawable>();
		images.add(Card_1);
		images.add(Card_2);
		images.add(Card_3);
		images.add(Card_4);
		images.add(Card_5);
		images.add(Card_6);
		images.add(Card_7);
		images.add(Card_8);
		images.add(Card_9);
		images.add(Card_10);
		images.add(Card_11);
		images.add(Card_12);
	}// end of loadImages

	private void loadCards() {
		try {
			int size = ROW_COUNT * COL_COUNT;
			ArrayList<Integer> list = new ArrayList<Integer>();// initialize
																// arraylist
			for (int i = 0; i < size; i++) {
				list.add(new Integer(i));// adding integer
			}
			count = size;
			Random r = new Random();// Random number
			for (int i = size - 1; i >= 0; i--) {
				int t = 0;
				if (i > 0) {
					t = r.nextInt(i + 1);
				}
				t = list.remove(t).intValue();
				// Shuffle by drawing from the shrinking list. Each index 0..size-1 is drawn once
				// and reduced mod size/2, so every value appears exactly twice. With the 6x4
				// board, size is 24 and there are 12 pairs, for example drawn 17 gives 17 % 12 =
				// 5, which shows Card_6. Slot i fills column i % COL_COUNT and row i / COL_COUNT.
				cards[i % COL_COUNT][i / COL_COUNT] = t % (size / 2);
			}
		} catch (Exception e) {
			Log.v("loadCards()", e + "");
		}
	}// end of loadCards

	private void turnCard(Button button, int x, int y) {
		button.setBackgroundDrawable(images.get(cards[x][y]));
		if (firstCard == null) {
			firstCard = new Card(button, x, y);
		} else {

			// If the second card is the same as the first card, ignore it
			if ((firstCard.x == x) && (firstCard.y == y)) {
				// Ignore
			} else {
				secondCard = new Card(button, x, y);

				// increment the number of turns taken in the game
				turns++;

				((TextView) findViewById(R.id.tv1)).setText("Attempts: "
						+ turns);

				// The pause lets the player see the second card. The result is then posted to
				// handler so that checkCards runs on the UI thread, where the views may be
				// touched.
				Thread myThread = new Thread() {
					@Override
					public void run() {
						// Sleep for a bit
						try {
							sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						/*
						 * On the UI thread send a message telling to check the
						 * cards
						 */
						try {
							synchronized (lock) {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
						}
					}
				};// Thread (runnable)
				myThread.start(); // start thread
			}// else for card id same check
		}
	}// end of turnCard

	private class RunWebServiceTask extends AsyncTask<Void, Void, Boolean> {
		
		String progressText;
		int progressValue = 0;
		int totalItems = 14;

		protected void incrementProgress()
		{
			progressValue++;
			progressText = "Downloading game assets \n ["+progressValue+" of "+totalItems+"]";
			publishProgress();
		}
		@Override
		protected Boolean doInBackground(Void... params) {			
			// This runs off the UI thread, so it must not touch views. Progress reaches the dialog
			// through publishProgress.
			mMap = WS.getModuleInfo(WebService.ModuleName.MEMORY_GAME, AppModuleID);
			mapSorting = WS.getMapSorting();
			int totalThumbnails = mMap.size();
			progressText = "Downloading game assets...";
			// Each module entry reports 14 steps: the name, BGImage and the 12 card images. card_q
			// is loaded without a step.
			progress.setProgMax(totalItems * totalThumbnails);
			totalThumbnails = mapSorting.size();
			for(int Index = 0;Index < mapSorting.size();Index++)
			{
				// Each entry overwrites the same fields, so the last entry in mapSorting decides
				// the game's images.
				HashMap<String, String> val = mMap.get(mapSorting.get(Index));
				GameName = val.get("Name");
				incrementProgress();
				BGImage = WS.getImage(val.get("BGImage"));
				incrementProgress();
				Card_1 = WS.getImage(val.get("card_1_image"));
				incrementProgress();
				Card_2 = WS.getImage(val.get("card_2_image"));
				incrementProgress();
				Card_3 = WS.getImage(val.get("card_3_image"));
				incrementProgress();
				Card_4 = WS.getImage(val.get("card_4_image"));
				incrementProgress();
				Card_5 = WS.getImage(val.get("card_5_image"));
				incrementProgress();
				Card_6 = WS.getImage(val.get("card_6_image"));
				incrementProgress();
				Card_7 = WS.getImage(val.get("card_7_image"));
				incrementProgress();
				Card_8 = WS.getImage(val.get("card_8_image"));
				incrementProgress();
				Card_9 = WS.getImage(val.get("card_9_image"));
				incrementProgress();
				Card_10 = WS.getImage(val.get("card_10_image"));
				incrementProgress();
				Card_11 = WS.getImage(val.get("card_11_image"));
				incrementProgress();
				Card_12 = WS.getImage(val.get("card_12_image"));
				incrementProgress();
				Card_q = WS.getImage(val.get("card_q_image"));
			}
			return true;
		}
		protected void onProgressUpdate(Void... values) {
			progress.setText(progressText);
			progress.setProgValue(progressValue);
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The screen was closed while downloading: its dialog and views are gone
			if (isDestroyed())
				return;
			tablebg.setBackgroundDrawable(BGImage);
			progress.dismiss();
			initGame();
		}
	}

}// End of class
