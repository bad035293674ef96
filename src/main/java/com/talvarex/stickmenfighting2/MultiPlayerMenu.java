/*
 * Landscape setup screen for a two-player match. It places each control at fractions of the screen
 * size, lets the user pick colours and a map, and previews the chosen map. Pressing Start goes
 * through displayInterstitial, which uses a count stored in shared preferences to show a
 * full-screen ad on every other start. After that it launches MultiPlayer with the chosen values
 * as intent extras. The game starts either straight away or from the ad listener's onAdClosed.
 * Pressing Back returns to MainActivity.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Activity whose fields hold the views looked up in onCreate, so the listeners and
 * startMultiPlayer can read them later.
 */
public class MultiPlayerMenu extends Activity {

	RelativeLayout layout;
	ImageButton mapimage;
	ImageButton maptext;
	ImageButton playertext;
	ImageButton singleback;
	ImageButton singlestart;
	ImageButton viewcontrols;
	Spinner mapspinner;
	Spinner colorspinner;
	Spinner colorspinner2;
	Spinner difficulty;
	TextView notice;
	AdView adView;
	ViewGroup.LayoutParams params;
	EditText playername;
	Context context;
	Actions act;
	/**
	 * Set in onCreate from how far the screen's aspect ratio differs from 1.6666.
	 */
	int ratio;
	private InterstitialAd interstitial;
	/**
	 * Mirror of the "InterstitialCount" preference; getInterstitialCount reloads it and
	 * setInterstitialCount writes it back.
	 */
	private int interstitialCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_player_menu);
		// Every position below is computed from the display size read next, so the layout assumes
		// this landscape lock.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		adView = this.findViewById(R.id.adView);
		mapimage = findViewById(R.id.mapimage);
		maptext = findViewById(R.id.maptext);
		playertext = findViewById(R.id.playertext);
		singleback = findViewById(R.id.singleback);
		singlestart = findViewById(R.id.singlestart);
		viewcontrols = findViewById(R.id.viewcontrols);
		mapspinner= this.findViewById(R.id.mapspinner);
		colorspinner= this.findViewById(R.id.colorspinner);
		colorspinner2= this.findViewById(R.id.colorspinner2);
		difficulty= this.findViewById(R.id.difficulty);
		// The difficulty spinner is hidden, but startMultiPlayer still reads its selected item and
		// sends it on.
		difficulty.setVisibility(View.GONE);
		notice = this.findViewById(R.id.notice);
		
		context = this;
		//CALCULATE DISPLAY RATIO
		DisplayMetrics dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    	int screenDPIx = dm.widthPixels;
    	int screenDPIy = dm.heightPixels;
    
    	float xdp=screenDPIx;
    	float ydp=screenDPIy;
    	
    	// Example on a 1920x1080 display: 1920/1080 = 1.7778, minus 1.6666 gives 0.1112, times
    	// 1080 times 0.1 gives 12.0, so ratio is 12. A narrower screen gives a negative value.
    	ratio = (int)(((xdp/ydp)-1.6666f)*screenDPIy*.1);
    	
		// Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	    
	    // The interstitial starts loading now, so it is usually ready by the time Start is
	    // pressed; displayInterstitial checks isLoaded before showing it.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    AdRequest interstitialRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(interstitialRequest);

	    interstitial.setAdListener(new AdListener() {
	      
	        public void onAdOpened() {
	      }
	        
	        // This is the only place the game starts when the ad was actually shown, because
	        // displayInterstitial does not start the game on that path.
	        public void onAdClosed() {
	          // Start the game once the ad is closed.
	          startMultiPlayer();
	          finish();
	        }
	      });
	     
	    
	    //DRAW START SCREEN
	    //-----------------------------------------------
			
			//PLAYER TEXT
			params= playertext.getLayoutParams();	
			// Each control's size is the screen size divided by a constant and its position is a
			// fraction of it. Example at 1920x1080: width 1920/6.68 = 287 px, height 1080/11.04 =
			// 97 px, placed at x 192, y 75.6.
			params.width =(int)(xdp/6.68f);
			params.height = (int)(ydp/11.04f);
			playertext.setX(.1f*xdp);
			playertext.setY(.07f*ydp);
			playertext.setLayoutParams(params); 
			
			//PLAYER COLOR
			params= colorspinner.getLayoutParams();	
			params.width = (int)(xdp/4f);
			params.height =(int)(ydp/7.5f);
			colorspinner.setX(.1f*xdp);
			colorspinner.setY(.20f*ydp);
			colorspinner.setLayoutParams(params);
			
			//OPPONENT COLOR
			params= colorspinner2.getLayoutParams();	
			params.width = (int)(xdp/4f);
			params.height =(int)(ydp/7.5f);
			colorspinner2.setX(.1f*xdp);
			colorspinner2.setY(.4f*ydp);
			colorspinner2.setLayoutParams(params);
			
			//DIFFICULTY
			params= difficulty.getLayoutParams();	
			params.width = (int)(xdp/4f);
			params.height =(int)(ydp/8.2f);
			difficulty.setX(.1f*xdp);
			difficulty.setY(.60f*ydp);
			difficulty.setLayoutParams(params);	
			
			//NOTICE
			notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, .0315f*screenDPIx);
			notice.setText("Older devices may run slower with animated maps.");
			// Measuring with unspecified size gives getMeasuredWidth a value before layout runs,
			// so the next lines can centre the text horizontally.
			notice.measure(0,0);
			notice.setTextColor(context.getResources().getColor(R.color.white));
			// Subtracting the measured width and halving centres the text. This depends on the
			// measure call coming after setText and the size change.
			notice.setX((xdp-notice.getMeasuredWidth())/2);
			notice.setY(.75f*ydp);
			notice.setVisibility(View.GONE);
			
			//VIEW CONTROLS
			params= viewcontrols.getLayoutParams();	
			params.width = (int)(xdp/4f);
			params.height =(int)(ydp/9f);
			viewcontrols.setX(.375f*xdp);
			viewcontrols.setY(.85f*ydp);
			viewcontrols.setLayoutParams(params);
			
			//BACK
			params= singleback.getLayoutParams();	
			params.width = (int)(xdp/9.79f);
			params.height =(int)(ydp/10.9f);
			singleback.setX(.05f*xdp);
			singleback.setY(.87f*ydp);
			singleback.setLayoutParams(params);
			
			//MAP TEXT
			params= maptext.getLayoutParams();	
			params.width = (int)(xdp/11.82f);
			params.height =(int)(ydp/11.04f);
			maptext.setX(.565f*xdp);
			maptext.setY(.07f*ydp);
			maptext.setLayoutParams(params);
			
			//MAP IMAGE
			params= mapimage.getLayoutParams();	
			params.width = (int)(xdp/2.95f);
			params.height =(int)(ydp/2.83f);
			mapimage.setX(.56f*xdp);
			mapimage.setY(.18f*ydp);
			mapimage.setLayoutParams(params);
			
			//MAP SPINNER
			params= mapspinner.getLayoutParams();	
			params.width = (int)(xdp/4f);
			params.height =(int)(ydp/7.5f);
			mapspinner.setX(.56f*xdp);
			mapspinner.setY(.6f*ydp);
			mapspinner.setLayoutParams(params);
			
			//START
			params= singlestart.getLayoutParams();	
			params.width = (int)(xdp/7.96f);
			params.height =(int)(ydp/10.9f);
			singlestart.setX(.83f*xdp);
			singlestart.setY(.87f*ydp);
			singlestart.setLayoutParams(params);
			
		//BUTTON PRESSES
	      //START BUTTON PRESSED
	      singlestart.setOnTouchListener(new View.OnTouchListener() {		
	 			@Override
	 			public boolean onTouch(View view, MotionEvent pressEvent) {
	 				// Acts on the first touch-down rather than on release. Returning false leaves
	 				// the event unconsumed, so the button's own touch handling still runs.
	 				if (pressEvent.getAction() == MotionEvent.ACTION_DOWN || pressEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN)
	 				{
	 					displayInterstitial(view);
	 				}
	 				return false; 
	 			}				
	 		});	    
	      //BACK BUTTON PRESSED
	      singleback.setOnTouchListener(new View.OnTouchListener() {		
	 			@Override
	 			public boolean onTouch(View v, MotionEvent pressEvent) {
	 				if (pressEvent.getAction() == MotionEvent.ACTION_DOWN || pressEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN)
	 				{
	 					// Opens the main menu and closes this screen, so pressing Back there does
	 					// not return here.
	 					startMainActivity(v);
	 					finish();
	 				}
	 				return false; 
	 			}				
	 		});
	      //CONTROLS BUTTON PRESSED
	      viewcontrols.setOnTouchListener(new View.OnTouchListener() {		
	 			@Override
	 			public boolean onTouch(View v, MotionEvent pressEvent) {
	 				if (pressEvent.getAction() == MotionEvent.ACTION_DOWN || pressEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN)
	 				{
	 					// Builds a new dialog on each press; its Ok button just cancels it.
	 					AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
	 			 	   	builder1.setMessage("Special controls: \n \n "
	 			 	   			+ "-Shoot fireball: Swipe backwards. \n\n "
	 			 	   			+ "-Speed punch: Swipe forwards. \n\n "
	 			 	   			+ "Important notice: \n "
	 			 	   			+ "Swiping backwards or forwards depends on player orientation.");
	 			 	   	builder1.setPositiveButton(
	 			 	   			"Ok",
	 			 	   			new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) { dialog.cancel(); } });
	 			 	   	
	 			 	   	AlertDialog alert11 = builder1.create();
	 			 	   	alert11.show();
	 				}
	 				return false; 
	 			}				
	 		});
	      
	    //CHANGE MAP SPINNER    
	     mapspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	 // Holds the label of the last selected item, kept in the anonymous listener between
	    	 // calls.
	    	 String selectedMap;
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				selectedMap = parent.getItemAtPosition(pos).toString();
				// For "Plain White", the white filter covers the preview image, so the current
				// image resource is left unchanged.
				if (selectedMap.equals("Plain White"))
				{
					mapimage.setColorFilter(Color.argb(255, 255, 255, 255));
				}else{
					mapimage.clearColorFilter();
				}
				// Labels are matched exactly, so any label not listed keeps the previous preview
				// image.
				if (selectedMap.equals("Green Field(Animated)")){mapimage.setImageResource(R.drawable.mapgreenfield);}
				if (selectedMap.equals("Snow(Animated)")){mapimage.setImageResource(R.drawable.mapsnow);}
				if (selectedMap.equals("Flight(Animated)")){mapimage.setImageResource(R.drawable.mapclouds);}
				if (selectedMap.equals("Metal(Animated)")){mapimage.setImageResource(R.drawable.mapmetal);}
				if (selectedMap.equals("Matrix(Animated)")){mapimage.setImageResource(R.drawable.mapmatrix);}
				if (selectedMap.equals("Red Tunnel(Animated)")){mapimage.setImageResource(R.drawable.mapredtunnel);}
				if (selectedMap.equals("Celestial(Animated)")){mapimage.setImageResource(R.drawable.mapcelestial);}
				if (selectedMap.equals("Particles(Animated)")){mapimage.setImageResource(R.drawable.mapparticles);}
				if (selectedMap.equals("Forrest")){mapimage.setImageResource(R.drawable.maparena1);}
				if (selectedMap.equals("Desert")){mapimage.setImageResource(R.drawable.maparena2);}
				if (selectedMap.equals("Night")){mapimage.setImageResource(R.drawable.maparena3);}
				if (selectedMap.equals("Scorched Earth")){mapimage.setImageResource(R.drawable.maparena4);}
				if (selectedMap.equals("Dojo")){mapimage.setImageResource(R.drawable.maparena5);}
				
				// The performance notice appears for any label containing "Animated" and hides for
				// every other label.
				if (selectedMap.contains("Animated"))
				{
					notice.setVisibility(View.VISIBLE);
				}else
				{
					notice.setVisibility(View.GONE);
				}
				
			}
				@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//nothing selected
			}
	     });
	     
	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.single_player_menu, menu);
	return true;
}


/**
 * Passes each spinner's label as a string extra. Each spinner, including the hidden difficulty
 * one, must have a selected item, or toString is called on null.
 */
public void startMultiPlayer()
{
	Intent gameIntent = new Intent(this,MultiPlayer.class);
    gameIntent.putExtra("map", mapspinner.getSelectedItem().toString());
    gameIntent.putExtra("player1color", colorspinner.getSelectedItem().toString());
    gameIntent.putExtra("player2color", colorspinner2.getSelectedItem().toString());
    gameIntent.putExtra("difficulty", difficulty.getSelectedItem().toString());
    startActivity(gameIntent);
    finish();
}
/**
 * The view parameter is unused; it only lets the method match a click-handler signature.
 */
public void startMainActivity(View view)
{
	
	Intent gameIntent = new Intent(this,MainActivity.class);
	startActivity(gameIntent);
	this.finish();
	// Only requests a collection; the runtime may ignore it.
	System.gc();
}

/**
 * Writes the in-memory count to the default shared preferences. commit writes synchronously and
 * blocks until done.
 */
public void setInterstitialCount()
{
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this); 
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("InterstitialCount", interstitialCount);
	// Commit the edits!
	editor.commit();
}
/**
 * Overwrites the field with the stored value, or with 0 when no value has been saved yet.
 */
public int getInterstitialCount()
{
	// Restore preferences
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	interstitialCount = settings.getInt("InterstitialCount", 0);
	
	return this.interstitialCount;
}
/**
 * With the ad loaded and a stored count of 0, the count becomes 1, is saved, and the game starts.
 * On the next start the count is 1, so the ad is shown and the count reset to 0, and onAdClosed
 * then starts the game. The ad therefore shows on every second start.
 */
public void displayInterstitial(View view) {
    // If the interstitial is loaded, show it on every second start; otherwise start the game directly.
    if (interstitial.isLoaded()) {
    	
    	// This call reloads interstitialCount from preferences, so the increment below starts from
    	// the stored value.
    	if (this.getInterstitialCount()==1)
    	{
        // The game is not started here; it waits for onAdClosed.
        interstitial.show();
        interstitialCount=0;
        this.setInterstitialCount();
    	}
    	else
    	{
    		interstitialCount++;
    		this.setInterstitialCount();
    		startMultiPlayer();
    		finish();
    	}
    }
    else
    {
    	// Without a loaded ad the game starts at once. The count is raised only in the field and
    	// is not written to preferences.
    	Log.v("add not loade", "interstitial not loaded");
    	interstitialCount++;
    	startMultiPlayer();
    	finish();
    }
}

}
