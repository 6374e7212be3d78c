/*
 * Runs a whack-a-mole game screen: on create it hides the layout and downloads, in a background
 * task, one background and five seven-frame sprite sets for each module entry, then builds sixteen
 * touchable holes and asks for Arcade or Classic play. Once a game starts, a 500 ms animation
 * timer pops a random character into a random free hole, and in Classic a one-second game timer
 * counts down from 60. Tapping a shown hole adds that character's points, and negative ones also
 * cost a life. Timer threads pass all view work to the UI thread, and the shared Running flag
 * stops the animation timer.
 */
package com.ellavex.PPSEmailComms410502.Games;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;
import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.Ads;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WackAMoleActivity extends ActivityWMenu implements View.OnTouchListener {
	
	private WackAMoleAnimation animation;
	private MediaPlayer mp_bmg;
	private static SoundPool sp_sounds;
	
	/**
	 * Milliseconds between animation ticks, so at most one new character can appear every half
	 * second.
	 */
	final static long GAME_SPEED = 500;
		
	/**
	 * Sound pool ids; -1 makes playSound skip the sound.
	 */
	int s_hit = -1;
	int s_bad = -1;
	int s_game_end = -1;
	
	final static int StartLives = 3;
	/**
	 * Seconds on the Classic countdown.
	 */
	final static int StartTimer = 60;
	
	private ImageView i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,i13,i14,i15,i16;
	
	private TextView txtScoreTitle,txtScore;
	private TextView txtLivesTitle,txtLives;
	private TextView txtTimerTitle,txtTimer;
	private TextView txtMessages;
	
    private Context myContext;
    private WebService WS;
    private DialogProgress progress;
    
    private Timer GameTimer,AnimationTimer;
    
    /**
     * Module entries keyed by id, each a map of asset names such as "BGImage" or "Sprite_50_3" to
     * values passed to WS.getImage; mapSorting gives the order in which entries are read.
     */
    private HashMap<String,HashMap<String,String>> mMap = new HashMap<String,HashMap<String,String>>();	
	private ArrayList<String> mapSorting = new ArrayList<String>();
	
	/**
	 * One animation per hole, in the order i1 to i16, so a random index from 0 to 15 picks a hole.
	 */
	private ArrayList<WackAMoleAnimation> MoleHoles = new ArrayList<WackAMoleAnimation>();
	
	private ArrayList<CharacterInfo> Characters = new ArrayList<CharacterInfo>();
	
	private LinearLayout lytRoot;
	private Ads myAd;
	
	private String AppModuleID,ModuleName;
	
	private Drawable BGImage;
	private Drawable Sprite_25;
	private Drawable Sprite_50;
	private Drawable Sprite_100;
	private Drawable Sprite_m50;
	private Drawable Sprite_m100;
	
	private Drawable bg,splash;
	
	final static int NUM_POSITIONS = 16;
	
	final static int COLOR_GOOD = Color.BLUE;
	final static int COLOR_BAD = Color.RED;
	
	private String GameName;
	/**
	 * Timer is the seconds left in Classic play; `new Timer()` still resolves to java.util.Timer
	 * because a type name there is never read as this field.
	 */
	private int Score=0, Timer=0, Lives=0;
	private int CountDownTimer = 0;
	private String GameType = "Arcade";
	private String Messages = "";
	/**
	 * Read by the animation timer thread on each tick; set to false by endGame or by running out
	 * of lives.
	 */
	private boolean Running = false;
	private Dialog dialog = null;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pins the screen to portrait whenever the configuration changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
	
	@Override
	protected void finalize() throws Throwable {
		GameTimer = null;
		AnimationTimer = null;
		i16 = null;
		i15 = null;
		i14 = null;
		i13 = null;
		i12 = null;
		i11 = null;
		i10 = null;
		i9 = null;
		i8 = null;
		i7 = null;
		i6 = null;
		i5 = null;
		i4 = null;
		i3 = null;
		i2 = null;
		i1 = null;	
		MoleHoles = null;
		mp_bmg = null;
		super.finalize();
	}
	
	@Override
	protected void onPause() {
		if (mp_bmg != null) {
			mp_bmg.stop();
		}
		// The game ends here: its timers' threads stop with it
		if (GameTimer != null)
			GameTimer.cancel();
		if (AnimationTimer != null)
			AnimationTimer.cancel();
		GameTimer = null;
		AnimationTimer = null;
		finish();
		super.onPause();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Both window changes must come before setContentView, since a window feature cannot be
    	// requested once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wack_a_mole_view);
        
        myContext = this;
        
        Bundle b = getIntent().getExtras();
		// The caller must supply these extras; AppModuleID chooses which module the web service
		// loads.
		AppModuleID = b.getString("AppModuleID");
		ModuleName = b.getString("ModuleName");
		
        lytRoot = (LinearLayout) findViewById(R.id.lytRoot);
        // Kept hidden until onPostExecute has loaded the assets and set the background.
        lytRoot.setVisibility(View.INVISIBLE);
		myAd = new Ads(lytRoot);
		
		progress = new DialogProgress(this);
		progress.show();
		
		WS = new WebService();
		new RunWebServiceTask().execute();
    }
    
    /**
     * Resets score, countdown and lives for a new game and shows only the counter that applies:
     * lives in Arcade, the timer in Classic. It runs once after the download, with GameType still
     * at its default "Arcade", and again in startGame once a type has been chosen.
     */
    private void initGame() {   
    	txtScoreTitle = (TextView) findViewById(R.id.txtScoreTitle);
		txtScore = (TextView)findViewById(R.id.txtScore);
		txtTimerTitle = (TextView) findViewById(R.id.txtTimerTitle);
		txtTimer = (TextView)findViewById(R.id.txtTimer);
		txtLivesTitle = (TextView) findViewById(R.id.txtLivesTitle);
		txtLives = (TextView)findViewById(R.id.txtLives);
		txtMessages = (TextView) findViewById(R.id.txtMessages);
		txtLives.setVisibility(View.INVISIBLE);
		txtLivesTitle.setVisibility(View.INVISIBLE);
		txtTimer.setVisibility(View.INVISIBLE);
		txtTimerTitle.setVisibility(View.INVISIBLE);
		txtMessages.setText(GameName);
		
    	Score = 0;
    	Timer = StartTimer;
    	Lives = StartLives;
    	if (GameType.equals("Arcade")) {
    		txtLives.setVisibility(View.VISIBLE);
    		txtLivesTitle.setVisibility(View.VISIBLE);
    	}
    	else {
    		txtTimer.setVisibility(View.VISIBLE);
    		txtTimerTitle.setVisibility(View.VISIBLE);
    	}
    	updateScore();
    	// Three lives are left at this point, so this call cannot end the game.
    	updateLives();
    	updateTimer();
    }
    
    private void selectGameType() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Select a game type.");
    	builder.setTitle("Start new game!");
    	
    	// Each button sets GameType before startGame, because initGame and startGame read it to
    	// decide which counter to show and whether to start the countdown.
    	builder.setPositiveButton("Arcade Game (Lives)", new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			GameType = "Arcade";
    			startGame();
    			dialog.dismiss();
    		}
    	});
    	
    	builder.setNegativeButton("Classic Game (Timed)", new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			GameType = "Classic";
    			startGame();
    			dialog.dismiss();
    		}
    	});
    	
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    
    private void updateScore() {
    	txtScore.setText(String.valueOf(Score));
    }
    
    /**
     * Lives only end the game in Arcade; in Classic they may drop but the game goes on until the
     * countdown ends.
     */
    private void updateLives() {
    	txtLives.setText(String.valueOf(Lives));
    	if (GameType.equals("Arcade")) {
    		if (Lives <= 0) {
    			Running = false;
    			endGame();
    		}
    	}
    }
    
    /**
     * Called from the game timer thread, so the check and the view update are posted to the UI
     * thread. At zero it cancels the countdown and ends the game; for example, 60 ticks after
     * start the text shows 0 and "Game Over!" appears.
     */
    private void updateTimer() {
    	runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
    			if (Timer <= 0) {
        			GameTimer.cancel();
        			txtTimer.setText(String.valueOf(Timer));
        			endGame();
        		}
        		else {
        			txtTimer.setText(String.valueOf(Timer));
        		}
    		}
    	});
    }
    
    private void initAnimationTimer() {
    	AnimationTimer = new Timer();
    	// The first tick runs at once and then every GAME_SPEED ms; when the task sees Running
    	// false it cancels its own timer, so the animation stops within one tick of the game
    	// ending.
    	AnimationTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if (Running)
					animateChar();
				else
					AnimationTimer.cancel();
			}
		}, 0, GAME_SPEED);
    }
    
    private void initGameTimer() {
    	GameTimer = new Timer();
    	// The first tick fires at once, so the countdown drops from 60 to 59 as soon as a Classic
    	// game starts, then by one each second.
    	GameTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				Timer--;
				updateTimer();
			}
		}, 0, 1000);
    }
    
    private void startGame() {
    	initGame();
    	// Running must be true before the animation timer starts, or its first tick at delay zero
    	// would find it false and cancel the timer.
    	Running = true;
    	initAnimationTimer();
    	if (GameType.equals("Classic"))
    		initGameTimer();
    }
    
    private void endGame() {
    	txtMessages.setText("Game Over!");
    	// Clearing Running makes onTouch ignore taps and lets the animation timer stop itself on
    	// its next tick.
    	Running = false;
    	playSound(s_game_end);
    	if (mp_bmg != null)
			mp_bmg.stop();
    }
    
    /**
	 * Creates the sound pool used for the game sounds.
	 */
	private void loadSounds() {
		// Up to five sounds can play at once on the music stream.
		sp_sounds = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
	}
	
	/**
	 * Plays a sound from the sound pool; -1 means no sound.
	 * @param sound sound pool id
	 */
	private void playSound(int sound) {
		if (sound != -1)
			sp_sounds.play(sound, 1f, 1f, 1, 0, 1f);
	}
    
    /**
     * Blanks each of the sixteen hole image views, routes its touches to onTouch and wraps it in
     * an animation stored in MoleHoles.
     */
    private void initMoleHoles() {
    	i1 = (ImageView) findViewById(R.id.i1);
    	i1.setImageResource(R.drawable.blank);
    	i1.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i1);
    	MoleHoles.add(animation);
    	
    	i2 = (ImageView) findViewById(R.id.i2);
    	i2.setImageResource(R.drawable.blank);
    	i2.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i2);
    	MoleHoles.add(animation);
    	
    	i3 = (ImageView) findViewById(R.id.i3);
    	i3.setImageResource(R.drawable.blank);
    	i3.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i3);
    	MoleHoles.add(animation);
    	
    	i4 = (ImageView) findViewById(R.id.i4);
    	i4.setImageResource(R.drawable.blank);
    	i4.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i4);
    	MoleHoles.add(animation);
    	
    	i5 = (ImageView) findViewById(R.id.i5);
    	i5.setImageResource(R.drawable.blank);
    	i5.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i5);
    	MoleHoles.add(animation);
    	
    	i6 = (ImageView) findViewById(R.id.i6);
    	i6.setImageResource(R.drawable.blank);
    	i6.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i6);
    	MoleHoles.add(animation);
    	
    	i7 = (ImageView) findViewById(R.id.i7);
    	i7.setImageResource(R.drawable.blank);
    	i7.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i7);
    	MoleHoles.add(animation);
    	
    	i8 = (ImageView) findViewById(R.id.i8);
    	i8.setImageResource(R.drawable.blank);
    	i8.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i8);
    	MoleHoles.add(animation);
    	
    	i9 = (ImageView) findViewById(R.id.i9);
    	i9.setImageResource(R.drawable.blank);
    	i9.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i9);
    	MoleHoles.add(animation);
    	
    	i10 = (ImageView) findViewById(R.id.i10);
    	i10.setImageResource(R.drawable.blank);
    	i10.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i10);
    	MoleHoles.add(animation);
    	
    	i11 = (ImageView) findViewById(R.id.i11);
    	i11.setImageResource(R.drawable.blank);
    	i11.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i11);
    	MoleHoles.add(animation);
    	
    	i12= (ImageView) findViewById(R.id.i12);
    	i12.setImageResource(R.drawable.blank);
    	i12.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i12);
    	MoleHoles.add(animation);
    	
    	i13 = (ImageView) findViewById(R.id.i13);
    	i13.setImageResource(R.drawable.blank);
    	i13.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i13);
    	MoleHoles.add(animation);
    	
    	i14 = (ImageView) findViewById(R.id.i14);
    	i14.setImageResource(R.drawable.blank);
    	i14.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i14);
    	MoleHoles.add(animation);
    	
    	i15 = (ImageView) findViewById(R.id.i15);
    	i15.setImageResource(R.drawable.blank);
    	i15.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i15);
    	MoleHoles.add(animation);
    	
    	i16 = (ImageView) findViewById(R.id.i16);
    	i16.setImageResource(R.drawable.blank);
    	i16.setOnTouchListener(this);
    	animation = new WackAMoleAnimation(i16);
    	MoleHoles.add(animation);
    }
    
    /**
     * Finds the tapped hole among the sixteen; only a hole that is shown and not yet hit scores,
     * and setHit(true) keeps a second tap on the same appearance from scoring again.
     */
    private void checkHit(View v) {
    	String message;
    	int color;
    	ImageView iv = (ImageView)v;
    	WackAMoleAnimation anim;
    	
    	for (int i=0;i<MoleHoles.size();i++) {
    		anim = MoleHoles.get(i);
    		if (anim.equals(iv)) {
    			if ((anim.isShown()) && (!anim.isHit())) {
    				anim.setHit(true);
    				int Points = anim.getPoints();
    				// Zero or negative points count as a bad hit: red message, a life lost, and
    				// the points taken off the score, so hitting a 100 and then a -50 character
    				// leaves 50.
    				if (Points > 0) {
    					message = "HIT! +"+Points;
    					color = COLOR_GOOD;
    					vibrateGood();
    					playSound(s_hit);
    				}
    				else {
    					message = "HIT! "+Points;
    					color = COLOR_BAD;
    					vibrateBad();
    					playSound(s_bad);
    					Lives--;
    				}			
    				txtMessages.setTextColor(color);
    				txtMessages.setText(message);
    				Score = Score + Points;
    				updateScore();
    				// In Arcade the third bad hit takes lives from 3 to 0 and ends the game here.
    				updateLives();
    			}
    		}
    	}
    }
    
     private void vibrateGood()
    {
    	int time = 100;

    	
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A single 100 ms buzz for a good hit.
        vibrator.vibrate(time);

    }

    private void vibrateBad()
    {
        // Wait 1 ms, buzz 100 ms, pause 50 ms, buzz 100 ms; the repeat index -1 plays the pattern
        // once.
        long[] time = {1, 100, 50, 100};

        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(time, -1);
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (Running) {
			// Only the finger-down moment counts, so a tap scores once however long it is held.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Views whose string form names an ImageView go to checkHit; any other view shows
				// "Miss!".
				if (!view.toString().toLowerCase().contains("imageview")) {
					txtMessages.setText("Miss!");
				}
				else if (view.toString().toLowerCase().contains("imageview")) {
					checkHit(view);
				}
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	} 
	
	/**
	 * Runs on each animation tick from the timer thread and moves the work to the UI thread.
	 * Characters must not be empty here, since nextInt(0) throws; with one module entry it holds
	 * five characters.
	 */
	private void animateChar() {
		runOnUiThread(new Runnable() {
			
			public void run() {			
				Random charRandom = new Random();
			    int rand = charRandom.nextInt(Characters.size());
				CharacterInfo c = Characters.get(rand);
				
				Random random = new Random();
			    rand = random.nextInt(MoleHoles.size());
				animation = MoleHoles.get(rand);
				// If the chosen hole is already shown the tick does nothing, so the more holes are
				// busy, the fewer new characters appear.
				if (!animation.isShown()) {
					animation.clearFrames();
					animation.setPoints(c.Points);
					for (Drawable frame : c.Frames)
						animation.addFrame(frame);
					animation.animate();
				}
			}
		});
	}

    
    //### PRIVATE HELPER CLASS ###//
	private class RunWebServiceTask extends AsyncTask<Void, Void, Boolean> {
		String progressText;
		int progressValue = 0;
		/**
		 * Items per module entry: the name, the background, then five sprite sets of seven frames
		 * each, 1 + 1 + 35 = 37.
		 */
		int totalItems = 37;
		String SpriteBase = "";
		String SpriteName = "";
		CharacterInfo c = null;
		
		/**
		 * Counts one finished item and calls publishProgress, which runs onProgressUpdate on the
		 * UI thread; the third item reads "[3 of 37]".
		 */
		protected void incrementProgress() {
			progressValue++;
			progressText = "Downloading game assets \n" +
					" ["+progressValue+" of "+totalItems+"]";
			publishProgress();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			mMap = WS.getModuleInfo(WebService.ModuleName.WACK_A_MOLE, AppModuleID);	
			mapSorting = WS.getMapSorting();		
			HashMap<String,String> val;
			int Index = 0;
			int totalThumbnails = mMap.size();
			
			progressText = "Downloading game assets...";
			// The bar's maximum is 37 per entry, so two entries give 74.
			progress.setProgMax(totalItems * totalThumbnails);
						
			while (Index < mapSorting.size()) {
				val = mMap.get(mapSorting.get(Index));
				// GameName and BGImage are overwritten for each entry, so the last entry in
				// mapSorting supplies them, while Characters gains five characters per entry.
				GameName = val.get("Name");
				incrementProgress();
				
				BGImage = WS.getImage(val.get("BGImage"));
				incrementProgress();
				
				SpriteBase = "Sprite_25";
				SpriteName="";
				c = new CharacterInfo();
								
				// i runs from 1 to 7, reading keys "Sprite_25_1" through "Sprite_25_7" into frames
				// in that order.
				for (int i=1;i<8;i++) {
					SpriteName = SpriteBase.concat("_").concat(String.valueOf(i));
					c.Frames.add(WS.getImage(val.get(SpriteName)));
					incrementProgress();
				}
				c.Points = 25;
				Characters.add(c);
				
				SpriteBase = "Sprite_50";
				SpriteName="";
				
				c = new CharacterInfo();
								
				for (int i=1;i<8;i++) {
					SpriteName = SpriteBase.concat("_").concat(String.valueOf(i));
					c.Frames.add(WS.getImage(val.get(SpriteName)));
					incrementProgress();
				}
				c.Points = 50;
				Characters.add(c);
				
				SpriteBase = "Sprite_100";
				SpriteName="";
				
				c = new CharacterInfo();
								
				for (int i=1;i<8;i++) {
					SpriteName = SpriteBase.concat("_").concat(String.valueOf(i));
					c.Frames.add(WS.getImage(val.get(SpriteName)));
					incrementProgress();
				}
				c.Points = 100;
				Characters.add(c);
				
				SpriteBase = "Sprite_m50";
				SpriteName="";
				
				c = new CharacterInfo();
								
				for (int i=1;i<8;i++) {
					SpriteName = SpriteBase.concat("_").concat(String.valueOf(i));
					c.Frames.add(WS.getImage(val.get(SpriteName)));
					incrementProgress();
				}
				// The two negative sets are the characters that cost a life when hit.
				c.Points = -50;
				Characters.add(c);
				
				SpriteBase = "Sprite_m100";
				SpriteName="";
				
				c = new CharacterInfo();
								
				for (int i=1;i<8;i++) {
					SpriteName = SpriteBase.concat("_").concat(String.valueOf(i));
					c.Frames.add(WS.getImage(val.get(SpriteName)));
					incrementProgress();
				}
				c.Points = -100;
				Characters.add(c);
				
				Index++;
			}
			
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			progress.setText(progressText);
			progress.setProgValue(progressValue);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Left while downloading: onPause finished the screen, so it takes no game nor dialog
			if (isFinishing())
				return;
			// Runs on the UI thread after the download; the holes and counters must exist before
			// the type dialog can start a game.
			initMoleHoles();
			initGame();
	        
	        //set background
	        lytRoot.setBackgroundDrawable(BGImage);
	        lytRoot.setVisibility(View.VISIBLE);	        
	        
	        progress.dismiss();
	        
	        selectGameType();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * One playable character: the frames loaded into a hole's animation in order, and the points a
	 * hit on it is worth.
	 */
	private class CharacterInfo {
		public ArrayList<Drawable> Frames;
		public Drawable Sprite;
		public int Points;
		
		public CharacterInfo() {
			Frames = new ArrayList<Drawable>();
			Sprite = null;
			Points = 0;
		}
	}
}
