/*
 * Runs a 24-piece picture puzzle screen. It downloads a background and a puzzle picture through
 * WebService, shows the picture with a Play button, then cuts the picture into a 6-row by 4-column
 * grid, shuffles the pieces and lets the player drag one piece onto another to swap them. Control
 * runs onCreate → RunWebServiceTask → initGame, then the Play click → playGame, which must call
 * splitImage before randomGet and randomGet before drawImages, because each fills the arrays the
 * next reads. chunkedImages[i] is the bitmap in grid slot i and targets.get(i) is the view in that
 * slot; cPositions swaps both together so they stay aligned. The puzzle is solved when
 * chunkedImages again matches the unshuffled sChunkedImages, which stops the timer and rates the
 * elapsed minutes.
 */
package com.ellavex.PPSEmailComms410502.Games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.ActivityWMenu;
import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds all puzzle state as fields shared by the lifecycle callbacks, the touch listeners and the
 * download task, all of which run their UI parts on the main thread.
 */
public class Jigsaw extends ActivityWMenu {

	
		/** Declare Variable **/
		private ImageView imgr;
		/**
		 * Puzzle picture from the download task. initGame shows it whole, and splitImage casts it
		 * to BitmapDrawable and cuts it into pieces.
		 */
		private Drawable J_Card;
		/**
		 * BGImage is set by the download task. playGame copies it to BackImage before initVg tiles
		 * it behind the board.
		 */
		private Drawable BGImage, BackImage;
		private Button button;
		private String finalresult;
		Chronometer mChronometer;
		 int turns;
		 private WebService WS;
		 private String AppModuleID;
		 private DialogProgress progress;
		
		// Data variables
		 ArrayList<ImageView> targets = new ArrayList<ImageView>();
		/**
		 * These instance arrays are sized from the static chunkNumbers declared below. Static
		 * fields are initialised when the class loads, before any instance, so each array already
		 * has 24 slots here.
		 */
		Bitmap[] chunkedImages = new Bitmap[chunkNumbers], potraitImages = new Bitmap[chunkNumbers],
				landscapeImages = new Bitmap[chunkNumbers], rChunkedImages = new Bitmap[chunkNumbers],
				sChunkedImages = new Bitmap[chunkNumbers];
		/**
		 * Counts swaps since the last orientation change and indexes the findex/sindex move
		 * history.
		 */
		int number = 0;
		/**
		 * clk is static, so its count of configuration changes outlives a single activity
		 * instance.
		 */
		private static int clk = 0, chunkNumbers =  24;
	    /**
	     * The piece last pressed; each piece's own touch listener sets it on ACTION_DOWN, before
	     * the board listener reads it.
	     */
	    private View selected_item = null;
	    /**
	     * Finger position inside the pressed piece, so while dragging the piece keeps the same
	     * grab point under the finger.
	     */
	    private int offset_x = 0;
	    private int offset_y = 0;   
	    /**
	     * finish becomes 1 once the puzzle is solved and then blocks further drags. srX/srY hold
	     * the pressed piece's left/top at touch-down, where it returns if dropped on no piece.
	     */
	    private int finish=0,srX=0,srY=0;
	    /**
	     * Top margin of the grid in pixels; every row's top is locT plus the row index times
	     * (image_width + 2).
	     */
	    private int locT=10;
	    /**
	     * Side of one square piece in pixels. Every layout, drag clamp and hit range below is
	     * derived from it.
	     */
	    private int image_width = 0;

/**
 * Module data from the web service keyed by entry, each a map of field name to value. mapSorting
 * gives the order in which the download task walks the keys.
 */
private HashMap<String,HashMap<String,String>> mMap = new HashMap<String, HashMap<String,String>>() ;
    private ArrayList<String> mapSorting = new ArrayList<String>();
		

		/**
		 * Recomputes the piece size for the new orientation so that the 4×6 grid with its 2-pixel
		 * gaps fits the screen, then re-lays out the board.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			
			super.onConfigurationChanged(newConfig);

			DisplayMetrics metrics1 = this.getResources().getDisplayMetrics();
			int width = metrics1.widthPixels;
			int height = metrics1.heightPixels;
			clk++;
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			{
				// Landscape fits six rows into the height. For example, with a height of 1080,
				// image_width = (1080 - 30) / 6 = 175.
				image_width = (height - 30) / 6;
				redraw(image_width);
				w = 140;
				
				
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				
				// Portrait fits four columns into the width. For example, with a width of 1080,
				// image_width = (1080 - 40) / 4 = 260.
				image_width = (width - 40) / 4;
				redraw(image_width);
				w = 16;
				
			}
			
			// Resetting number makes later moves overwrite the history from its start.
			number = 0;
			
		}
		
		/**
		 * Puts each view imgK back at grid slot K, showing chunkedImages[K], so the shuffled
		 * picture the player has built is kept but drawn at the new size. Column c goes at left 2
		 * + c*(image_width+2) and row r at top locT + r*(image_width+2).
		 */
		void redraw(int image_w) {
			
			
			image_width = image_w;
			// Before Play the pieces are not cut nor bound: the board is drawn at Play with this width
			if (img0 == null)
				return;
		Bitmap mutableBitmap0 = Bitmap.createScaledBitmap(chunkedImages[0],
				image_width, image_width, true);

		img0.setImageBitmap(mutableBitmap0);
		RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp0.leftMargin = 2;
		lp0.topMargin = locT;
		img0.setLayoutParams(lp0);

		Bitmap mutableBitmap1 = Bitmap.createScaledBitmap(chunkedImages[1],
				image_width, image_width, true);

		img1.setImageBitmap(mutableBitmap1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp1.leftMargin = image_width + 4;
		lp1.topMargin = locT;
		img1.setLayoutParams(lp1);

		Bitmap mutableBitmap2 = Bitmap.createScaledBitmap(chunkedImages[2],
				image_width, image_width, true);

		img2.setImageBitmap(mutableBitmap2);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp2.leftMargin = image_width * 2 + 6;
		lp2.topMargin = locT;
		img2.setLayoutParams(lp2);

		Bitmap mutableBitmap3 = Bitmap.createScaledBitmap(chunkedImages[3],
				image_width, image_width, true);

		img3.setImageBitmap(mutableBitmap3);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp3.leftMargin = image_width * 3 + 8;
		lp3.topMargin = locT;
		img3.setLayoutParams(lp3);

		Bitmap mutableBitmap4 = Bitmap.createScaledBitmap(chunkedImages[4],
				image_width, image_width, true);

		img4.setImageBitmap(mutableBitmap4);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp4.leftMargin = 2;
		lp4.topMargin = locT + image_width + 2;
		img4.setLayoutParams(lp4);

		Bitmap mutableBitmap5 = Bitmap.createScaledBitmap(chunkedImages[5],
				image_width, image_width, true);

		img5.setImageBitmap(mutableBitmap5);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp5.leftMargin = image_width + 4;
		lp5.topMargin = locT + image_width + 2;
		img5.setLayoutParams(lp5);

		Bitmap mutableBitmap6 = Bitmap.createScaledBitmap(chunkedImages[6],
				image_width, image_width, true);

		img6.setImageBitmap(mutableBitmap6);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp6.leftMargin = image_width * 2 + 6;
		lp6.topMargin = locT + image_width + 2;
		img6.setLayoutParams(lp6);

		Bitmap mutableBitmap7 = Bitmap.createScaledBitmap(chunkedImages[7],
				image_width, image_width, true);

		img7.setImageBitmap(mutableBitmap7);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp7.leftMargin = image_width * 3 + 8;
		lp7.topMargin = locT + image_width + 2;
		img7.setLayoutParams(lp7);

		Bitmap mutableBitmap8 = Bitmap.createScaledBitmap(chunkedImages[8],
				image_width, image_width, true);

		img8.setImageBitmap(mutableBitmap8);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp8.leftMargin = 2;
		lp8.topMargin = locT + image_width * 2 + 4;
		img8.setLayoutParams(lp8);

		Bitmap mutableBitmap9 = Bitmap.createScaledBitmap(chunkedImages[9],
				image_width, image_width, true);

		img9.setImageBitmap(mutableBitmap9);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp9.leftMargin = image_width + 4;
		lp9.topMargin = locT + image_width * 2 + 4;
		img9.setLayoutParams(lp9);

		Bitmap mutableBitmap10 = Bitmap.createScaledBitmap(chunkedImages[10],
				image_width, image_width, true);

		img10.setImageBitmap(mutableBitmap10);
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp10.leftMargin = image_width * 2 + 6;
		lp10.topMargin = locT + image_width * 2 + 4;
		img10.setLayoutParams(lp10);

		Bitmap mutableBitmap11 = Bitmap.createScaledBitmap(chunkedImages[11],
				image_width, image_width, true);

		img11.setImageBitmap(mutableBitmap11);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp11.leftMargin = image_width * 3 + 8;
		lp11.topMargin = locT + image_width * 2 + 4;
		img11.setLayoutParams(lp11);

		// From img12 on, the view is looked up again before use.
		img12 = (ImageView) findViewById(R.id.img12);
		Bitmap mutableBitmap12 = Bitmap.createScaledBitmap(chunkedImages[12],
				image_width, image_width, true);

		img12.setImageBitmap(mutableBitmap12);
		RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp12.leftMargin = 2;
		lp12.topMargin = locT + image_width * 3 + 6;
		img12.setLayoutParams(lp12);

		img13 = (ImageView) findViewById(R.id.img13);
		Bitmap mutableBitmap13 = Bitmap.createScaledBitmap(chunkedImages[13],
				image_width, image_width, true);

		img13.setImageBitmap(mutableBitmap13);
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp13.leftMargin = image_width + 4;
		lp13.topMargin = locT + image_width * 3 + 6;
		img13.setLayoutParams(lp13);

		img14 = (ImageView) findViewById(R.id.img14);
		Bitmap mutableBitmap14 = Bitmap.createScaledBitmap(chunkedImages[14],
				image_width, image_width, true);

		img14.setImageBitmap(mutableBitmap14);
		RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp14.leftMargin = image_width * 2 + 6;
		lp14.topMargin = locT + image_width * 3 + 6;
		img14.setLayoutParams(lp14);

		img15 = (ImageView) findViewById(R.id.img15);
		Bitmap mutableBitmap15 = Bitmap.createScaledBitmap(chunkedImages[15],
				image_width, image_width, true);

		img15.setImageBitmap(mutableBitmap15);
		RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp15.leftMargin = image_width * 3 + 8;
		lp15.topMargin = locT + image_width * 3 + 6;
		img15.setLayoutParams(lp15);

		img16 = (ImageView) findViewById(R.id.img16);
		Bitmap mutableBitmap16 = Bitmap.createScaledBitmap(chunkedImages[16],
				image_width, image_width, true);

		img16.setImageBitmap(mutableBitmap16);
		RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp16.leftMargin = 2;
		lp16.topMargin = locT + image_width * 4 + 8;
		img16.setLayoutParams(lp16);

		img17 = (ImageView) findViewById(R.id.img17);
		Bitmap mutableBitmap17 = Bitmap.createScaledBitmap(chunkedImages[17],
				image_width, image_width, true);

		img17.setImageBitmap(mutableBitmap17);
		RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp17.leftMargin = image_width + 4;
		lp17.topMargin = locT + image_width * 4 + 8;
		img17.setLayoutParams(lp17);

		img18 = (ImageView) findViewById(R.id.img18);
		Bitmap mutableBitmap18 = Bitmap.createScaledBitmap(chunkedImages[18],
				image_width, image_width, true);

		img18.setImageBitmap(mutableBitmap18);
		RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp18.leftMargin = image_width * 2 + 6;
		lp18.topMargin = locT + image_width * 4 + 8;
		img18.setLayoutParams(lp18);

		img19 = (ImageView) findViewById(R.id.img19);
		Bitmap mutableBitmap19 = Bitmap.createScaledBitmap(chunkedImages[19],
				image_width, image_width, true);

		img19.setImageBitmap(mutableBitmap19);
		RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp19.leftMargin = image_width * 3 + 8;
		lp19.topMargin = locT + image_width * 4 + 8;
		img19.setLayoutParams(lp19);

		img20 = (ImageView) findViewById(R.id.img20);
		Bitmap mutableBitmap20 = Bitmap.createScaledBitmap(chunkedImages[20],
				image_width, image_width, true);

		img20.setImageBitmap(mutableBitmap20);
		RelativeLayout.LayoutParams lp20 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp20.leftMargin = 2;
		lp20.topMargin = locT + image_width * 5 + 10;
		img20.setLayoutParams(lp20);

		img21 = (ImageView) findViewById(R.id.img21);
		Bitmap mutableBitmap21 = Bitmap.createScaledBitmap(chunkedImages[21],
				image_width, image_width, true);

		img21.setImageBitmap(mutableBitmap21);
		RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp21.leftMargin = image_width + 4;
		lp21.topMargin = locT + image_width * 5 + 10;
		img21.setLayoutParams(lp21);

		img22 = (ImageView) findViewById(R.id.img22);
		Bitmap mutableBitmap22 = Bitmap.createScaledBitmap(chunkedImages[22],
				image_width, image_width, true);

		img22.setImageBitmap(mutableBitmap22);
		RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp22.leftMargin = image_width * 2 + 6;
		lp22.topMargin = locT + image_width * 5 + 10;
		img22.setLayoutParams(lp22);

		img23 = (ImageView) findViewById(R.id.img23);
		Bitmap mutableBitmap23 = Bitmap.createScaledBitmap(chunkedImages[23],
				image_width, image_width, true);

		img23.setImageBitmap(mutableBitmap23);
		RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(
				image_width, image_width);
		lp23.leftMargin = image_width * 3 + 8;
		lp23.topMargin = locT + image_width * 5 + 10;
		img23.setLayoutParams(lp23);

		// Each piece is back at its own place, so the places hold them in order again
		targets.clear();
		targets.addAll(Arrays.asList(img0, img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11,
				img12, img13, img14, img15, img16, img17, img18, img19, img20, img21, img22, img23));
	}

		/**
		 * requestWindowFeature must come before setContentView, so the title bar is removed and
		 * full screen is set before the layout is inflated.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_jigsaw);
			
			
			
			DisplayMetrics metrics1 = this.getResources().getDisplayMetrics();
			int width = metrics1.widthPixels;
			int height = metrics1.heightPixels;
			// Picks the piece size from the current shape of the display with the same formulas as
			// onConfigurationChanged. A square display matches neither branch and leaves
			// image_width at its earlier value, 0 on first creation.
			if (width > height) 
			{
				image_width = (height - 30) / 6;
				w = 140;
				
			}
			
			if (width < height) 
			{
				
				image_width = (width - 40) / 4;
				w = 16;
				
			}
	
			imgr = (ImageView)findViewById(R.id.imgr);
			button = (Button)findViewById(R.id.jigsaw_play);
			
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					playGame(v);
				}
			});
			 
			
			
            // Reads the module id that the download task sends to the web service; getExtras()
            // must be non-null or this line throws.
            AppModuleID=getIntent().getExtras().getString("AppModuleID");
            
            // The progress dialog stays up until RunWebServiceTask.onPostExecute dismisses it and
            // calls initGame.
            progress = new DialogProgress(this);
            progress.show();
            WS=new WebService();
            new RunWebServiceTask().execute();
		}
		
		/**
		 * Runs after the download finishes and shows the downloaded picture with the Play button,
		 * which stays hidden until then in the layout this code shows.
		 */
		private void initGame()
		{
            imgr.setBackgroundDrawable(J_Card);
            button.setVisibility(View.VISIBLE);

		}
		
		/**
		 * Switches to the puzzle layout and builds a game. The order matters: splitImage fills
		 * sChunkedImages, randomGet reads it to fill chunkedImages, initVg needs BackImage, and
		 * drawImages needs chunkedImages.
		 */
		public void playGame(View view) {
			imgr.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
			setContentView(R.layout.real_jigsaw);
			splitImage();
			
			// rChunkedImages now refers to the same array as sChunkedImages, so it holds the
			// pieces in their solved order for the win check in cPositions.
			rChunkedImages = sChunkedImages;
			
			randomGet();
			BackImage = BGImage;
			
			initVg();
			
			// A placeholder view; the drop handler replaces check with the piece found under the
			// finger.
			check = new ImageView(this);
			turns = 0;
			TextView tv = (TextView) findViewById(R.id.tv1);
			tv.setText("Moves: " + turns);
			mChronometer = (Chronometer) findViewById(R.id.chronometer1);
			mChronometer.setVisibility(View.VISIBLE);
			mChronometer.start();
			drawImages();

	}
		
		

		/**
		 * Cuts the picture into 6 rows × 4 columns in row-major order, so piece cc = row*4 + col.
		 * For example, a 400×600 picture gives 100×100 pieces and piece 5 starts at (100, 100).
		 * Pixels past a whole multiple of the piece size on the right or bottom are left out.
		 */
		void splitImage() {
			// For each part images we need
			
			BitmapDrawable b = (BitmapDrawable) J_Card;
			Bitmap bitmapOrg = b.getBitmap();
			int cc = 0;
			// Scaling to its own width and height yields a separate bitmap of the same size, from
			// which the pieces are cut.
			Bitmap bitmap = Bitmap.createScaledBitmap(bitmapOrg,
					bitmapOrg.getWidth(), bitmapOrg.getHeight(), true);
			int rowsTemp = 6, colsTemp = 4;
			// Determine the height and width of each part images
			int chunkHeight = bitmap.getHeight() / rowsTemp;
			int chunkWidth = bitmap.getWidth() / colsTemp;
			int yCoord = 0;

			for (int x = 0; x < rowsTemp; x++) {
				int xCoord = 0;
				for (int y = 0; y < colsTemp; y++) {

					sChunkedImages[cc] = Bitmap.createBitmap(bitmap, xCoord,
							yCoord, chunkWidth, chunkHeight);
					xCoord += chunkWidth;
					cc++;
				}
				yCoord += chunkHeight;
			}
			

		}

		/**
		 * num counts the slots already filled by randomGet, and index[i] is the solved position of
		 * the piece placed in slot i.
		 */
		int num = 0;
		int[] index = new int[chunkNumbers];
		int[] findex=new int[100];
		int[] sindex=new int [100];

		/**
		 * Builds a random permutation of 0..23 by drawing numbers and rejecting repeats, then
		 * fills each slot i with piece index[i].
		 */
		public void randomGet() {
			int rnd;
			Random generator = new Random();

			// Filling with -1 keeps any unfilled slot from matching a drawn value, since nextInt
			// never returns a negative number.
			for (int k = 0; k < index.length; k++) {
				index[k] = -1;

			}
			// Loops until all 24 slots are filled. A drawn value already in index is thrown away
			// and drawn again, so each value 0..23 appears exactly once.
			while (num < chunkNumbers) {
				rnd = generator.nextInt(index.length);

				Boolean ran = iPresent(rnd);

				if (ran == true)
					continue;
				else {
					index[num] = rnd;

					num++;

				}

			}

			for (int i = 0; i < chunkNumbers; i++) {
				// Slot i shows solved piece index[i]. For example, if index[0] is 17, the top-left
				// slot shows the piece from row 4, column 1.
				chunkedImages[i] = sChunkedImages[index[i]];
				potraitImages[i] = chunkedImages[i];
			}
			
		}

		/**
		 * Scans index[0..num] for rnd. The slot at num still holds -1, so checking it never gives
		 * a false match.
		 */
		Boolean iPresent(int rnd) {
			for (int i = 0; i < num + 1; i++) {
				if (index[i] == rnd) {
					return true;
				}
			}
			return false;
		}

	      ViewGroup vg; 
		  int h, w ,second,first;
		  
		/**
		 * Tiles the background behind the board and installs the board's touch handler, which runs
		 * the drag and drop of whichever piece was last pressed.
		 */
		void initVg()
		{
			vg =(ViewGroup) findViewById(R.id.vgimage);
			BitmapDrawable bg = (BitmapDrawable) BackImage;
			bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.vg);
			viewgroup.setBackgroundDrawable(bg);
			// The piece listeners return false, so a touch-down on a piece reaches this listener
			// after selected_item is set. Returning true below keeps the later move and up events
			// coming here.
			vg.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						float x, y;
						x = event.getX();
				 	    y = event.getY();
				 	   // A touched piece selects itself first; in a gap none did, so none or an earlier one is selected
				 	   if (selected_item == null || x < selected_item.getLeft() || x >= selected_item.getRight()
				 			   || y < selected_item.getTop() || y >= selected_item.getBottom()) {
				 		   // tst = 1 ignores the gesture: nothing is selected yet, or the touch
				 		   // lies outside the last pressed piece, meaning it landed in a gap or
				 		   // off the board.
				 		   tst = 1;
				 	   }
				 	   else if (x > 2 && x < (image_width*4+8) && y > locT && y <(locT + image_width * 6 + 10)) {
						
							// Inside the pressed piece and within the board bounds (x from 2 to
							// 4*image_width+8, y from locT to locT+6*image_width+10), so the drag
							// may go ahead.
							tst = 0;
							
						}
				 	 else if (x > (image_width + 2) && x < (image_width + 4)) {
				 		 
							// This branch and all the ones after it also set tst = 1. They are
							// reached only when the board-bounds test above failed, so every touch
							// outside the board is ignored.
							tst = 1;
							
						}
				 	 else if (x > (image_width * 2 + 4)&& x < (image_width * 2 + 6)) {
				 		 
							tst = 1;
							
						}
				 	 
				 	 else if (x > (image_width * 3 + 6)&& x < (image_width * 3 + 8)) {
							
							tst = 1;
							
						}
				 	 
				 	 else if (y > (image_width + locT)&& y < (image_width + locT + 2)) {
							
							tst = 1;
							
						}
				 	 else if (y > (image_width * 2 + locT + 2)&& y < (image_width * 2 + locT + 4)) {
							
							tst = 1;
							
						}
						
				 	 else if (y > (image_width * 3 + locT + 4)&& y < (image_width * 3 + locT + 6)) {
							
							tst = 1;
							
							
						}
				 	 else if (y > (image_width * 4 + locT + 6)&& y < (image_width * 3 + locT + 8)) {

							tst = 1;
							
						}
						else {
							tst =1;
						}
						
						break;
					// The dragged piece follows the finger minus the grab offset. bringToFront
					// draws it above the pieces it passes over.
					case MotionEvent.ACTION_MOVE:
					
						if(finish==0 && tst != 1) {
						selected_item.bringToFront();
						
						int X = (int) event.getX() - offset_x;
						int Y = (int) event.getY() - offset_y;
						float x1, y1;

						x1 = event.getX();
						y1 = event.getY();
						// Fades whichever other piece lies under the finger, showing the current
						// drop target.
						View fade = findView(x1, y1,targets);

						/* Sets the animation method */
						if (fade != null) {
							RunAnimations(fade);
						}
						
						Log.e("asdad", w + " + " + (image_width * 3) + " = "
								+ (w + (image_width * 3)));
						Log.e("asdad", ("" + X));
						// Caps the new position so its left and top go no further than the last
						// column's left margin (3*image_width+8) and 5*image_width+8. For example,
						// with image_width 260, X stops at 788.
						if (X > image_width * 3 + 8)
							X = image_width * 3 + 8;
						if (Y > image_width * 5+8)
							Y = image_width* 5+8;
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								image_width, image_width);
						lp.leftMargin = X;
						lp.topMargin = Y;
						selected_item.setLayoutParams(lp);
					}
						break;

					case MotionEvent.ACTION_UP:
						
						// A gesture ignored at touch-down ends here, and tst goes back to 0 for
						// the next one.
						if (tst == 1) {
							tst = 0;
							break;
						}
						if(finish==0 && tst != 1) {	 float x1 = event.getX();
						float y1 = event.getY();
						// Looks for a piece under the release point other than the dragged one.
						// With none, the dragged piece snaps back to where it started.
						check = findView(x1, y1,targets);

						if (check == null) {
							RelativeLayout.LayoutParams lpn = new RelativeLayout.LayoutParams(
									image_width, image_width);
							lpn.leftMargin = srX;
							lpn.topMargin = srY;
							selected_item.setLayoutParams(lpn);
						} else {
							cPositions(check, selected_item);
						}
						

							}
						
						break;
					}

					return true;
				}


			});
		}
		
		View check;
		
		
			/**
			 * Swaps the dragged piece (down) with the piece it was dropped on (ck). Both views
			 * trade places on screen, their bitmaps and list entries trade slots, the move is
			 * counted, and the board is tested for a win.
			 */
			void cPositions(View ck, View down) {
		
			if(finish==0)	
		 { turns = turns + 1;
				TextView tv = (TextView) findViewById(R.id.tv1);
				tv.setText("Moves: " + turns);
				
		 }
			RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(
					image_width, image_width);
			// ck still has its old layout, so its left/top give the slot the dragged piece moves
			// into, and srX/srY give ck the dragged piece's start slot.
			lpd.leftMargin = ck.getLeft();
			lpd.topMargin = ck.getTop();
			down.setLayoutParams(lpd);
			RelativeLayout.LayoutParams lpc = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lpc.leftMargin = srX;
			lpc.topMargin = srY;
			ck.setLayoutParams(lpc);

			// The positions in targets are slot numbers into chunkedImages, because targets is
			// kept in slot order.
			first = findPosition(ck,targets);
			second = findPosition(down, targets);

			// Swapping the bitmap entries keeps chunkedImages[i] equal to the picture now shown in
			// slot i, which the win test below relies on.
			Bitmap temp = chunkedImages[first];
			chunkedImages[first] = chunkedImages[second];
			chunkedImages[second] = temp;
			// The move history holds only findex.length entries
			if (number < findex.length) {
				findex[number]=first;
				sindex[number]=second;
			}
			number++;

			
			// Keeps targets in slot order after the two views trade places, so later findPosition
			// calls still return slot numbers.
			Collections.swap(targets, first, second);
		    
		
			// The puzzle is solved when every slot holds its own piece, which is checked element
			// by element against the solved order.
			boolean ar = Arrays.equals(chunkedImages, rChunkedImages);
			
		if(ar == true)
			 {
					mChronometer.stop();
					String s2=mChronometer.getText().toString();
					
					// The part before the first colon of the chronometer text is taken as whole
					// minutes. For example, "02:35" gives 2.
					String x[]=s2.split(":");
					int val=Integer.parseInt(x[0]);
					
								
					 // Rates by minutes: under 1 Excellent, 1 Good, 2–3 Average, 4 or more Poor.
					 if(val<1)
						 finalresult = "Excellent !";
			    	 else if(val > 0 && val < 2)
			    		 finalresult = "Good !";
			    	 else if(val >= 2 && val < 4)
			    		 finalresult = "Average !";
			    	 else if (val >= 4)
			    		 finalresult= "Poor !";
					
					 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    	 builder.setMessage(finalresult)
			    	        .setCancelable(false)
			    	        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
			    	            public void onClick(DialogInterface dialog, int id) {

			    	                dialog.cancel();
			    	            }
			    	        });
			    		
			    	AlertDialog alert = builder.create();
			    	alert.show();
			
		// Setting finish blocks further drags and swaps, so the board stays solved.
		finish = 1;
			 }
		}

		/**
		 * Gesture state shared by the board's handlers: 1 means the current touch is ignored, 0
		 * means it may drag and drop.
		 */
		int tst = 0;

		/**
		 * Linear search by identity. It returns the first index holding v, or -1 if v is not in
		 * the list.
		 */
		int findPosition(View v, ArrayList<ImageView> targets2) {
			int pos = -1;
			for (int i = 0; i < targets2.size(); i++) {
				if (targets2.get(i) == v) {

					pos = i;
					break;
				}
			}

			return pos;

		}

		/**
		 * Restarts the animation from its beginning on each call, so repeated move events over the
		 * same piece start it over.
		 */
		private void RunAnimations(View fade) {
			
			Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha);
			
			a.reset();
			fade.clearAnimation();
			fade.startAnimation(a);
			
		}
		
		/**
		 * Returns the first piece in list order whose bounds contain the point, skipping the
		 * selected piece, which sits under the finger while it is dragged. The tests are strict,
		 * so a point exactly on an edge matches no piece.
		 */
		private View findView(float x, float y, ArrayList<ImageView> targets) {

			int count = targets.size();

			for (int i = 0; i < count; i++) {
				ImageView view = targets.get(i);

				float tR = view.getRight();
				float tB = view.getBottom();
				float tL = view.getLeft();
				float tT = view.getTop();

				/* Find the view that has location matches with the current event location */

				if (tR > x && tT < y && tB > y && tL < x) {

					if (view != selected_item) {

						return view;
					}
				}

			}

			return null;

		}

		ImageView img0, img1, img2, img3, img4, img5, img6, img7, img8, img9,
				img10, img11, img12, img13, img14, img15, img16, img17, img18,
				img19, img20, img21, img22, img23;

		/**
		 * Binds all 24 views once per game. View K goes to grid slot K with bitmap
		 * chunkedImages[K] and is appended to targets, so targets ends in slot order. Each view
		 * gets a touch-down listener that records the press.
		 */
		void drawImages() {

			img0 = (ImageView) findViewById(R.id.img0);
			Bitmap mutableBitmap0 = Bitmap.createScaledBitmap(
					chunkedImages[0], image_width, image_width, true);

			img0.setImageBitmap(mutableBitmap0);
			RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp0.leftMargin = 2;
			lp0.topMargin = locT;
			img0.setLayoutParams(lp0);
			targets.add(img0);
			// Returning false lets the touch-down continue on to the board listener in initVg,
			// which decides whether the drag goes ahead.
			img0.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// These coordinates are local to the piece, giving the grab offset that
						// the move handler subtracts.
						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						// Stores the piece's current slot so the drop handler can send it back
						// there or move the swapped piece into it.
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img1 = (ImageView) findViewById(R.id.img1);
			Bitmap mutableBitmap1 = Bitmap.createScaledBitmap(
					chunkedImages[1], image_width, image_width, true);

			img1.setImageBitmap(mutableBitmap1);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp1.leftMargin = image_width + 4;
			lp1.topMargin = locT;
			img1.setLayoutParams(lp1);
			targets.add(img1);
			img1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img2 = (ImageView) findViewById(R.id.img2);
			Bitmap mutableBitmap2 = Bitmap.createScaledBitmap(
					chunkedImages[2], image_width, image_width, true);

			img2.setImageBitmap(mutableBitmap2);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp2.leftMargin = image_width * 2 + 6;
			lp2.topMargin = locT;
			img2.setLayoutParams(lp2);
			targets.add(img2);
			img2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img3 = (ImageView) findViewById(R.id.img3);
			Bitmap mutableBitmap3 = Bitmap.createScaledBitmap(
					chunkedImages[3], image_width, image_width, true);

			img3.setImageBitmap(mutableBitmap3);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp3.leftMargin = image_width * 3 + 8;
			lp3.topMargin = locT;
			img3.setLayoutParams(lp3);
			targets.add(img3);
			img3.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img4 = (ImageView) findViewById(R.id.img4);
			Bitmap mutableBitmap4 = Bitmap.createScaledBitmap(
					chunkedImages[4], image_width, image_width, true);

			img4.setImageBitmap(mutableBitmap4);
			RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp4.leftMargin = 2;
			lp4.topMargin = locT + image_width + 2;
			img4.setLayoutParams(lp4);
			targets.add(img4);
			img4.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img5 = (ImageView) findViewById(R.id.img5);
			Bitmap mutableBitmap5 = Bitmap.createScaledBitmap(
					chunkedImages[5], image_width, image_width, true);

			img5.setImageBitmap(mutableBitmap5);
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp5.leftMargin = image_width + 4;
			lp5.topMargin = locT + image_width + 2;
			img5.setLayoutParams(lp5);
			targets.add(img5);
			img5.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img6 = (ImageView) findViewById(R.id.img6);
			Bitmap mutableBitmap6 = Bitmap.createScaledBitmap(
					chunkedImages[6], image_width, image_width, true);

			img6.setImageBitmap(mutableBitmap6);
			RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp6.leftMargin = image_width * 2 + 6;
			lp6.topMargin = locT + image_width + 2;
			img6.setLayoutParams(lp6);
			targets.add(img6);
			img6.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img7 = (ImageView) findViewById(R.id.img7);
			Bitmap mutableBitmap7 = Bitmap.createScaledBitmap(
					chunkedImages[7], image_width, image_width, true);

			img7.setImageBitmap(mutableBitmap7);
			RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp7.leftMargin = image_width * 3 + 8;
			lp7.topMargin = locT + image_width + 2;
			img7.setLayoutParams(lp7);
			targets.add(img7);
			img7.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img8 = (ImageView) findViewById(R.id.img8);
			Bitmap mutableBitmap8 = Bitmap.createScaledBitmap(
					chunkedImages[8], image_width, image_width, true);

			img8.setImageBitmap(mutableBitmap8);
			RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp8.leftMargin = 2;
			lp8.topMargin = locT + image_width * 2 + 4;
			img8.setLayoutParams(lp8);
			targets.add(img8);
			img8.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img9 = (ImageView) findViewById(R.id.img9);
			Bitmap mutableBitmap9 = Bitmap.createScaledBitmap(
					chunkedImages[9], image_width, image_width, true);

			img9.setImageBitmap(mutableBitmap9);
			RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp9.leftMargin = image_width + 4;
			lp9.topMargin = locT + image_width * 2 + 4;
			img9.setLayoutParams(lp9);
			targets.add(img9);
			img9.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img10 = (ImageView) findViewById(R.id.img10);
			Bitmap mutableBitmap10 = Bitmap.createScaledBitmap(
					chunkedImages[10], image_width, image_width, true);

			img10.setImageBitmap(mutableBitmap10);
			RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp10.leftMargin = image_width * 2 + 6;
			lp10.topMargin = locT + image_width * 2 + 4;
			img10.setLayoutParams(lp10);
			targets.add(img10);
			img10.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img11 = (ImageView) findViewById(R.id.img11);
			Bitmap mutableBitmap11 = Bitmap.createScaledBitmap(
					chunkedImages[11], image_width, image_width, true);

			img11.setImageBitmap(mutableBitmap11);
			RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp11.leftMargin = image_width * 3 + 8;
			lp11.topMargin = locT + image_width * 2 + 4;
			img11.setLayoutParams(lp11);
			targets.add(img11);
			img11.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img12 = (ImageView) findViewById(R.id.img12);
			Bitmap mutableBitmap12 = Bitmap.createScaledBitmap(
					chunkedImages[12], image_width, image_width, true);

			img12.setImageBitmap(mutableBitmap12);
			RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp12.leftMargin = 2;
			lp12.topMargin = locT + image_width * 3 + 6;
			img12.setLayoutParams(lp12);
			targets.add(img12);
			img12.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img13 = (ImageView) findViewById(R.id.img13);
			Bitmap mutableBitmap13 = Bitmap.createScaledBitmap(
					chunkedImages[13], image_width, image_width, true);

			img13.setImageBitmap(mutableBitmap13);
			RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp13.leftMargin = image_width + 4;
			lp13.topMargin = locT + image_width * 3 + 6;
			img13.setLayoutParams(lp13);
			targets.add(img13);
			img13.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img14 = (ImageView) findViewById(R.id.img14);
			Bitmap mutableBitmap14 = Bitmap.createScaledBitmap(
					chunkedImages[14], image_width, image_width, true);

			img14.setImageBitmap(mutableBitmap14);
			RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp14.leftMargin = image_width * 2 + 6;
			lp14.topMargin = locT + image_width * 3 + 6;
			img14.setLayoutParams(lp14);
			targets.add(img14);
			img14.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img15 = (ImageView) findViewById(R.id.img15);
			Bitmap mutableBitmap15 = Bitmap.createScaledBitmap(
					chunkedImages[15], image_width, image_width, true);

			img15.setImageBitmap(mutableBitmap15);
			RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp15.leftMargin = image_width * 3 + 8;
			lp15.topMargin = locT + image_width * 3 + 6;
			img15.setLayoutParams(lp15);
			targets.add(img15);
			img15.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img16 = (ImageView) findViewById(R.id.img16);
			Bitmap mutableBitmap16 = Bitmap.createScaledBitmap(
					chunkedImages[16], image_width, image_width, true);

			img16.setImageBitmap(mutableBitmap16);
			RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp16.leftMargin = 2;
			lp16.topMargin = locT + image_width * 4 + 8;
			img16.setLayoutParams(lp16);
			targets.add(img16);
			img16.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img17 = (ImageView) findViewById(R.id.img17);
			Bitmap mutableBitmap17 = Bitmap.createScaledBitmap(
					chunkedImages[17], image_width, image_width, true);

			img17.setImageBitmap(mutableBitmap17);
			RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp17.leftMargin = image_width + 4;
			lp17.topMargin = locT + image_width * 4 + 8;
			img17.setLayoutParams(lp17);
			targets.add(img17);
			img17.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img18 = (ImageView) findViewById(R.id.img18);
			Bitmap mutableBitmap18 = Bitmap.createScaledBitmap(
					chunkedImages[18], image_width, image_width, true);

			img18.setImageBitmap(mutableBitmap18);
			RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp18.leftMargin = image_width * 2 + 6;
			lp18.topMargin = locT + image_width * 4 + 8;
			img18.setLayoutParams(lp18);
			targets.add(img18);
			img18.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img19 = (ImageView) findViewById(R.id.img19);
			Bitmap mutableBitmap19 = Bitmap.createScaledBitmap(
					chunkedImages[19], image_width, image_width, true);

			img19.setImageBitmap(mutableBitmap19);
			RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp19.leftMargin = image_width * 3 + 8;
			lp19.topMargin = locT + image_width * 4 + 8;
			img19.setLayoutParams(lp19);
			targets.add(img19);
			img19.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img20 = (ImageView) findViewById(R.id.img20);
			Bitmap mutableBitmap20 = Bitmap.createScaledBitmap(
					chunkedImages[20], image_width, image_width, true);

			img20.setImageBitmap(mutableBitmap20);
			RelativeLayout.LayoutParams lp20 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp20.leftMargin = 2;
			lp20.topMargin = locT + image_width * 5 + 10;
			img20.setLayoutParams(lp20);
			targets.add(img20);
			img20.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img21 = (ImageView) findViewById(R.id.img21);
			Bitmap mutableBitmap21 = Bitmap.createScaledBitmap(
					chunkedImages[21], image_width, image_width, true);

			img21.setImageBitmap(mutableBitmap21);
			RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp21.leftMargin = image_width + 4;
			lp21.topMargin = locT + image_width * 5 + 10;
			img21.setLayoutParams(lp21);
			targets.add(img21);
			img21.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			img22 = (ImageView) findViewById(R.id.img22);
			Bitmap mutableBitmap22 = Bitmap.createScaledBitmap(
					chunkedImages[22], image_width, image_width, true);

			img22.setImageBitmap(mutableBitmap22);
			RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp22.leftMargin = image_width * 2 + 6;
			lp22.topMargin = locT + image_width * 5 + 10;
			img22.setLayoutParams(lp22);
			targets.add(img22);
			img22.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

			// This is the last piece; after it targets holds all 24 views, matching chunkedImages
			// slot for slot.
			img23 = (ImageView) findViewById(R.id.img23);
			Bitmap mutableBitmap23 = Bitmap.createScaledBitmap(
					chunkedImages[23], image_width, image_width, true);

			img23.setImageBitmap(mutableBitmap23);
			RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(
					image_width, image_width);
			lp23.leftMargin = image_width * 3 + 8;
			lp23.topMargin = locT + image_width * 5 + 10;
			img23.setLayoutParams(lp23);
			targets.add(img23);
			img23.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						offset_x = (int) event.getX();
						offset_y = (int) event.getY();
						selected_item = v;
						
						srX = v.getLeft();
						srY = v.getTop();
						break;
					}

					return false;

				}

			});

		}
		
		

		/**
		 * Downloads the background and jigsaw images from the web service.
		 */
		private class RunWebServiceTask extends AsyncTask<Void,Void,Boolean>{
			/**
			 * progressValue counts finished image downloads and is shown with progressText in the
			 * dialog. totalItems is the number of images fetched per module entry.
			 */
			int progressValue = 0;
			String progressText;
			int totalItems = 2;

			/**
			 * Called from the background thread. publishProgress hands the update to
			 * onProgressUpdate on the main thread, which writes it into the dialog.
			 */
			protected void incrementProgress(){
				progressValue++;
				progressText = "Downloading game assets \n ["+progressValue+" of "+totalItems+"]";
				publishProgress();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Fetches the entries for this module id and the order in which to walk them.
				mMap = WS.getModuleInfo(WebService.ModuleName.JIGSAW, AppModuleID);
				mapSorting = WS.getMapSorting();

				int totalThumbnails = mMap.size();
				progressText = "Downloading game assets...";
				// Sets the bar's maximum to two downloads per entry. For example, 3 entries give 6
				// steps.
				progress.setProgMax(totalItems * totalThumbnails);

				// Each entry overwrites BGImage and J_Card, so the game uses the pictures of the
				// last entry in mapSorting.
				for(int Index =0;Index < mapSorting.size();Index++) {
					HashMap<String, String> val = mMap.get(mapSorting.get(Index));
					BGImage = WS.getImage(val.get("BGImage"));
					incrementProgress();
					J_Card = WS.getImage(val.get("JigsawImage"));
					incrementProgress();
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
				super.onPostExecute(result);
				progress.dismiss();
				initGame();
			}
		}

}
