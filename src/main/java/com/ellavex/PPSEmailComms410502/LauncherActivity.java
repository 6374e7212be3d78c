/*
 * Builds the app's home screen: a grid of module icons fetched from a web service, where tapping a
 * cell opens an activity chosen by the module's type. onCreate shows a progress dialog and starts
 * two background tasks, one posting an app-launch call and one fetching notifications and modules.
 * The second task downloads each module's icon into two maps keyed by grid position, one of icons
 * for the adapter and one of module info for clicks. It can insert Messages and Shopping Cart
 * cells at the front, and on success it binds the adapter and applies the theme. Every launch goes
 * through InterstitialActivity, with the target class name passed in the extras.
 */
package com.ellavex.PPSEmailComms410502;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellavex.PPSEmailComms410502.Activities.ContactActivity;
import com.ellavex.PPSEmailComms410502.Activities.CouponActivity;
import com.ellavex.PPSEmailComms410502.Activities.DiscographyActivity;
import com.ellavex.PPSEmailComms410502.Activities.EventsActivity;
import com.ellavex.PPSEmailComms410502.Activities.FormsActivity;
import com.ellavex.PPSEmailComms410502.Activities.InterstitialActivity;
import com.ellavex.PPSEmailComms410502.Activities.Media2ColumnActivity;
import com.ellavex.PPSEmailComms410502.Activities.MediaCoverFlowActivity;
import com.ellavex.PPSEmailComms410502.Activities.MediaGridActivity;
import com.ellavex.PPSEmailComms410502.Activities.MediaListActivity;
import com.ellavex.PPSEmailComms410502.Activities.MenuActivity;
import com.ellavex.PPSEmailComms410502.Activities.RSSActivity2;
import com.ellavex.PPSEmailComms410502.Activities.ShoppingCartActivity;
import com.ellavex.PPSEmailComms410502.Activities.SocialLinksActivity;
import com.ellavex.PPSEmailComms410502.Activities.UserNotificationsActivity;
import com.ellavex.PPSEmailComms410502.Activities.WebViewActivity;
import com.ellavex.PPSEmailComms410502.Adapters.LauncherAdapter;
import com.ellavex.PPSEmailComms410502.Games.Jigsaw;
import com.ellavex.PPSEmailComms410502.Games.MemoryGame;
import com.ellavex.PPSEmailComms410502.Games.WackAMoleActivity;
import com.ellavex.PPSEmailComms410502.Utilities.DialogProgress;
import com.ellavex.PPSEmailComms410502.Utilities.GridViewIconInfo;
import com.ellavex.PPSEmailComms410502.Utilities.MyApplication;
import com.ellavex.PPSEmailComms410502.Utilities.Preferences;
import com.ellavex.PPSEmailComms410502.Utilities.ShoppingCart;
import com.ellavex.PPSEmailComms410502.Utilities.Theme;
import com.ellavex.PPSEmailComms410502.Utilities.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class LauncherActivity extends ActivityWMenu {
	
	private WebService WS;
	private WebService WS_AppLaunch;
	/**
	 * Notifications from the web service, keyed by the entries of the sorting list; each value is
	 * read for its "NotificationID".
	 */
	private HashMap<String, HashMap<String, String>> mMap = new HashMap<String, HashMap<String, String>>();
    private HashMap<String, HashMap<String, String>> mMapModules = new HashMap<String, HashMap<String, String>>();
    /**
     * The icon map and the module map below share keys 0..n-1 and must stay aligned, because the
     * adapter draws mMapGridCells while the click listener looks up mMapModuleInfo by the same
     * position.
     */
    private HashMap<Integer, GridViewIconInfo> mMapGridCells = new HashMap<Integer, GridViewIconInfo>();
    private HashMap<Integer, ModuleInfo> mMapModuleInfo = new HashMap<Integer, ModuleInfo>();
    
    private GridView gridview;
    private LauncherAdapter lA;
	private DialogProgress progress;
	private Context context;
	private ShoppingCart sCart;
	private Theme theme;
	private LinearLayout lytNav;
	
	private Preferences mPrefs;
	/**
	 * Nothing in this class reassigns it, so the interstitial receives an empty AdURL.
	 */
	private String AdURL = "";
	
	private static final int MESSAGES_MENU_ID = Menu.FIRST + 2;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.launcher);
        
        gridview = (GridView) findViewById(R.id.gridview);
        lytNav = (LinearLayout) findViewById(R.id.lytNav);
        lytNav.setVisibility(View.GONE);
        
        mPrefs = new Preferences();
        context = this;
        
      	gridview.setOnItemClickListener(
      			new AdapterView.OnItemClickListener() {
			      	// The clicked position is used directly as the key into mMapModuleInfo; front
			      	// insertions shift both maps together, so the position still matches the drawn
			      	// icon.
			      	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			      		ModuleInfo module = mMapModuleInfo.get(position);
			      		
			      		launchModuleActivity(module);
			      	}            	
				  }
		);
      	
      	// Shown before the tasks start and dismissed in RunWebServiceTask.onPostExecute, whether
      	// loading succeeds or fails.
      	progress = new DialogProgress(this);
      	progress.setShowProgress(true);
      	progress.show();
      	
      	WS = new WebService();
      	WS_AppLaunch = new WebService();
      	new RunAppLaunchTask().execute();
      	new RunWebServiceTask().execute();
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;  
		 	
		switch (item.getItemId()) {          
			case MESSAGES_MENU_ID:
				// The menu path builds a module with no ModuleID, only the type and title needed
				// to pick UserNotificationsActivity.
				ModuleInfo module = new ModuleInfo();
				module.Title = "Messages";
				module.ModuleType = "UserNotifications";
				launchModuleActivity(module);				
				break;	

	        default:
	        	result = super.onOptionsItemSelected(item);
	            break;          
		}       
		 
	    return result;
	}

	
	@Override
        public boolean onPrepareOptionsMenu(Menu menu) {
        	int size = menu.size();

        	// The item is added only when the menu holds exactly three items. After the first add
        	// it holds four, so later prepare calls don't add it again.
        	if (size == 3) {
        	
	        	MenuItem item = menu.add(0, MESSAGES_MENU_ID, 0, "View All Messages");
	        	item.setIcon(R.drawable.messages);
        	
        	}
        
        	return super.onPrepareOptionsMenu(menu);
    	}
		
    /**
     * Shows a long toast using the application context, then closes the launcher, because without
     * modules there is nothing to show.
     */
    private void criticalError(){
    	
    	Context context = getApplicationContext();
    	CharSequence text = "An Error has occured!\nYou may need to turn on your Data connection or WIFI.\nPlease try again later.";
    	int duration = Toast.LENGTH_LONG;

    	Toast toast = Toast.makeText(context, text, duration);
    	toast.show();
    	
    	this.finish();
    	
    }
    
    /**
     * Holds one grid cell's module data, copied from the web service's module map;
     * launchModuleActivity reads ModuleID, Title and ModuleType.
     */
    private class ModuleInfo {
    	public String ModuleType = "";
    	public String ModuleID = "";
    	public String TabPosition = "";
    	public String Title = "";
    	public String ViwControler = "";
    	public String IconImage = "";
    	public Integer Position = 0;
    }
    
    private class RunWebServiceTask extends AsyncTask<Void, Void, Boolean> {
    	String progressText;
    	int progressValue = 0;
    	int progressMax = 0;
    	ModuleInfo NotificationModule;
    	GridViewIconInfo NotificationIcon;
    	ModuleInfo ShoppingCartModule;
    	GridViewIconInfo ShoppingCartIcon;
    	/**
    	 * Becomes true when any fetched notification has no saved state in Preferences, which adds
    	 * a Messages cell to the grid.
    	 */
    	boolean showNotificationModule = false;
    	/**
    	 * Both flags start true and are never cleared, so the Messages and cart cells are placed
    	 * at the front.
    	 */
    	boolean putNotificatonFront = true;
    	boolean putShoppingCartFront = true;
    	
    	@Override
        protected Boolean doInBackground(Void... arg0) {
    		
    		HashMap <String, String> val;
			
    		// The theme is created here, off the UI thread, so it stays null until this runs;
    		// onResume checks for that.
    		theme = new Theme(findViewById(R.id.lytRoot));
    		theme.setShowHome(false);
    		theme.setPageTitle(getString(R.string.AppName));
    		
    		mMap = WS.getNotifications();
			// The sorting list is read right after each fetch and read again after getModules, so
			// each loop walks the keys in the order given for the map just fetched.
			ArrayList<String> mapSorting = WS.getMapSorting(); 
			int Size, Index;
			
			Size = mapSorting.size();
			
			if (mMap.size() > 0) {
				mPrefs.loadNotifications();
				for (Index = 0; Index < Size; Index++) {
					String NotificationID = mMap.get(mapSorting.get(Index)).get("NotificationID");
					// A null state counts as an unseen notification; one unseen notification is
					// enough to show the Messages cell.
					if (mPrefs.getNotificationState(NotificationID) == null) { 
						showNotificationModule = true;
					}
				}
			}
    		
    		mMapModules = WS.getModules();
			mapSorting = WS.getMapSorting(); 
			
			// An empty module map returns false, which makes onPostExecute call criticalError.
			if (mMapModules.size() < 1) {				
				return false;
			} else {
				
				progressMax = mMapModules.size();
				progress.setProgMax(progressMax);
				
				Size = mapSorting.size();
				
				for (Index = 0; Index < Size; Index++) {					
					val = mMapModules.get(mapSorting.get(Index));
					
					ModuleInfo module = new ModuleInfo();
					module.ModuleID = val.get("ModuleID");
					module.ModuleType = val.get("ModuleType");
					module.IconImage = val.get("IconImage");
					module.TabPosition = val.get("TabPosition");
					module.Title = val.get("Title");
					module.ViwControler = val.get("ViewControler");
					
					// With five modules, the third pass shows "Downloading item [3 of 5]" and sets
					// the progress value to 3.
					progressText = "Downloading item \n [" + ( Index + 1 ) + " of " + progressMax +  "]";
					progressValue = Index + 1;
				
					// Triggers onProgressUpdate on the UI thread, which reads progressText and
					// progressValue. The fields are set just before this call for that reason.
					publishProgress();
					
					GridViewIconInfo icon = new GridViewIconInfo();
					// Each icon is downloaded one at a time on this background thread, so loading
					// time grows with the number of modules.
					icon.IconImage = WS.getImage(val.get("IconImage"));
					icon.IconText = val.get("Title");
					
					mMapGridCells.put(Index, icon);
					mMapModuleInfo.put(Index, module);
					
				}
				
				if (showNotificationModule) {
					
					NotificationModule = new ModuleInfo();
					NotificationModule.ModuleType = "UserNotifications";
					NotificationModule.Title = "Messages";
					
					Resources res = context.getResources(); 
					
					NotificationIcon = new GridViewIconInfo();
					NotificationIcon.IconImage = res.getDrawable(R.drawable.message);
					NotificationIcon.IconText = "Messages";
					
					if (putNotificatonFront == false) {
						mMapGridCells.put(Size, NotificationIcon);
						mMapModuleInfo.put(Size, NotificationModule);
						Size++;
					} else {				
						// Entries are shifted up one key, from the highest down, so none is
						// overwritten before it is copied. With Size 3, keys 2→3, 1→2 and 0→1,
						// then Messages takes key 0.
						for (Index = (Size-1); Index >= 0; Index--) {
							GridViewIconInfo icon = mMapGridCells.get(Index);
							ModuleInfo module = mMapModuleInfo.get(Index);
							
							mMapGridCells.put(Index+1, icon);
							mMapModuleInfo.put(Index+1, module);
						}
						
						mMapGridCells.put(0, NotificationIcon);
						mMapModuleInfo.put(0, NotificationModule);
						Size++;
					}					
				}
				
				// This runs after the Messages insertion and uses the same shift, so the cart ends
				// at key 0 and Messages, if present, moves to key 1. Size includes the Messages
				// cell, so that cell is moved as well.
				if (theme.isEcommerceEnabled())
				{
					ShoppingCartModule = new ModuleInfo();
					ShoppingCartModule.ModuleType = "ShoppingCart";
					ShoppingCartModule.Title = "Shopping Cart";
					
					Resources res = context.getResources(); 
					
					ShoppingCartIcon = new GridViewIconInfo();
					ShoppingCartIcon.IconImage = res.getDrawable(R.drawable.cart_empty);
					ShoppingCartIcon.IconText = "Shopping Cart";
					ShoppingCartIcon.IconImageName = "--Shopping Cart--";
					
					sCart = MyApplication.getShoppingCart();
					
					for (Index = (Size-1); Index >= 0; Index--) {
						GridViewIconInfo icon = mMapGridCells.get(Index);
						ModuleInfo module = mMapModuleInfo.get(Index);
						
						mMapGridCells.put(Index + 1, icon);
						mMapModuleInfo.put(Index + 1, module);
					}
					
					mMapGridCells.put(0, ShoppingCartIcon);
					mMapModuleInfo.put(0, ShoppingCartModule);
					
					Size++;
				}
			
				
				return true;
			}
				
        }
    	
    	@Override
         protected void onProgressUpdate(Void... args0) {
    		// Runs on the UI thread, so it can update the dialog with the values prepared in
    		// doInBackground.
    		progress.setText(progressText);
    		progress.setProgValue(progressValue);
    		
    		super.onProgressUpdate(args0);
    	}
    	
    	@Override
    	 protected void onPostExecute(Boolean result) {        	
    		progress.dismiss();
    		
    		if (result == true) {
    			// On success the adapter is built from the filled icon map and colored from the
    			// theme before the grid is shown.
    			gridview.setBackgroundDrawable(null);
    			lA = new LauncherAdapter(context, mMapGridCells);
    	        lA.setPanelColor(theme.getTitlePanelColor());
    	        lA.setTextColor(theme.getTextColor());
    	        lA.setTitleColor(theme.getTitleTextColor());
    	    	gridview.setAdapter(lA); 
    	    	
    	    	theme.applyTheme();
    		} else {
    			criticalError();
    		}
    		super.onPostExecute(result);
    	}
    	
    }
	
    /**
     * Posts the app-launch call in the background. It always returns true, and the result is not
     * used.
     */
    private class RunAppLaunchTask extends AsyncTask<Void, Void, Boolean> {
    	
    	 
    	@Override
        protected Boolean doInBackground(Void... params) {
    		WS_AppLaunch.postAppLaunch();
    		
    		return true;
    	}
    	
    	@Override
   	 	protected void onPostExecute(Boolean result) {
    		super.onPostExecute(result);
    	}

	}
    
    /**
     * Maps the module type to an activity class, with several types sharing a class: URL and
     * Contents both use WebViewActivity with loadFromWS, and SoundBoard uses MediaGridActivity. An
     * unknown type returns false without starting anything, and a matched one returns true after
     * the start.
     */
    private boolean launchModuleActivity(ModuleInfo module) {

		boolean returnVal = false;
		
		Class ModuleClass;
		String ModuleName;
		String AppModuleID;
		String ModuleType;
		
		Intent intent; 
		Bundle b = new Bundle();
		
		AppModuleID = module.ModuleID;
		ModuleName = module.Title;
		ModuleType = module.ModuleType;
		
		// The type is compared by exact, case-sensitive string match, and a null ModuleType here
		// would throw.
		if (module.ModuleType.equals("Contact")) {
			ModuleClass = ContactActivity.class;
		} else if (module.ModuleType.equals("URL")) {
			ModuleClass = WebViewActivity.class;
			b.putBoolean("loadFromWS", true);
		} else if (module.ModuleType.equals("SocialLinks")) {
			ModuleClass = SocialLinksActivity.class;
		} else if (module.ModuleType.equals("Contents")) {
			ModuleClass = WebViewActivity.class;
			b.putBoolean("loadFromWS", true);
		} else if (module.ModuleType.equals("RSS")) {
			ModuleClass = RSSActivity2.class;
		} else if (module.ModuleType.equals("Coupon")) {
			ModuleClass = CouponActivity.class;
		} else if (module.ModuleType.equals("SoundBoard")) {
			ModuleClass = MediaGridActivity.class;
		} else if (module.ModuleType.equals("Forms")) {
			ModuleClass = FormsActivity.class;
		} else if (module.ModuleType.equals("Events")) {
			ModuleClass = EventsActivity.class;
		} else if (module.ModuleType.equals("Discography")) {
			ModuleClass = DiscographyActivity.class;
		} else if (module.ModuleType.equals("PhotosCoverFlow") || module.ModuleType.equals("VideosCoverFlow")) {
			ModuleClass = MediaCoverFlowActivity.class;
		} else if (module.ModuleType.equals("PhotosGrid") || module.ModuleType.equals("VideosGrid")) {
			ModuleClass = MediaGridActivity.class;
		} else if (module.ModuleType.equals("Photos2Column") || module.ModuleType.equals("Videos2Column")) {
			ModuleClass = Media2ColumnActivity.class;
		} else if (module.ModuleType.equals("PhotosList") || module.ModuleType.equals("VideosList")) {
			ModuleClass = MediaListActivity.class;
		} else if (module.ModuleType.equals("Menus")) {
			ModuleClass = MenuActivity.class;
		} else if (module.ModuleType.equals("ShoppingCart")) {
			ModuleClass = ShoppingCartActivity.class;
		} else if (module.ModuleType.equals("UserNotifications")) {
			ModuleClass = UserNotificationsActivity.class;
		} else if (module.ModuleType.equals("Jigsaw")) {
			ModuleClass = Jigsaw.class;
		} else if (module.ModuleType.equals("WackAMole")) {
			ModuleClass = WackAMoleActivity.class;
		} else if (module.ModuleType.equals("MemoryGame")) {
			ModuleClass = MemoryGame.class;
		} else {
			return returnVal;
		}
		
		// Starts InterstitialActivity rather than the module itself. The real target goes along as
		// a class-name string under "ModuleClass", with the ad disabled through "diplayAd".
		intent = new Intent(this, InterstitialActivity.class);

	    b.putString("AppModuleID", AppModuleID);
        b.putString("ModuleName", ModuleName);
        b.putString("ModuleType", ModuleType);
        b.putString("ModuleClass", ModuleClass.getName());
        b.putBoolean("diplayAd", false);
        b.putString("AdURL", AdURL);
        
		intent.putExtras(b);
		startActivity(intent);
		
		returnVal = true;
		
		return returnVal;
	}

	@Override
	protected void onResume() {
		// The adapter only exists once loading has finished
		if (theme!=null && theme.isEcommerceEnabled() && lA != null)
			lA.notifyDataSetChanged();
		
		super.onResume();
	}
    
}
