/*
 * Runs the single-player setup screen in landscape, where the player picks two colours, a
 * difficulty and a map, then starts a match. onCreate binds the views, sizes and places each one
 * as a fraction of the screen's pixel width and height, loads a banner and an interstitial ad, and
 * wires the touch and selection listeners. Pressing start goes through displayInterstitial. When
 * the interstitial is loaded it is shown and the match launches from the ad's close callback;
 * otherwise the match launches at once. Both paths pass the four spinner selections to
 * SinglePlayer under the same extra keys and then finish this screen, and the back button returns
 * to MainActivity.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SinglePlayerMenu extends Activity {
	private AdView adView;
	private InterstitialAd interstitial;
	private ImageButton mapimage;
	private ViewGroup.LayoutParams params;
	private ImageButton singleback;
	private ImageButton singlestart;
	private ImageButton viewcontrols;
	private ImageButton playertext;
	private ImageButton maptext;
	private Actions act;
	private Spinner mapspinner;
	private Spinner colorspinner;
	private Spinner colorspinner2;
	private Spinner difficulty;
	private RelativeLayout layout;

	private Context context;
	private TextView notice;
	/**
	 * Counter raised each time a match starts without an ad; setInterstitialCount and
	 * getInterstitialCount copy it to and from the "InterstitialCount" key in the default shared
	 * preferences.
	 */
	private int interstitialCount;
	private int ratio;
	private EditText playername;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_single_player_menu);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        adView = findViewById(R.id.adView);
	        mapimage = findViewById(R.id.mapimage);
	        maptext = findViewById(R.id.maptext);
	        
	        playertext = findViewById(R.id.playertext);
	        
	        singleback = findViewById(R.id.singleback);
	        singlestart = findViewById(R.id.singlestart);
	        viewcontrols = findViewById(R.id.viewcontrols);
	        mapspinner = findViewById(R.id.mapspinner);
	        colorspinner=findViewById(R.id.colorspinner);
	        colorspinner2=findViewById(R.id.colorspinner2);
	        difficulty=findViewById(R.id.difficulty);
	        notice = findViewById(R.id.notice);

	       
	    
	        context=this;
	        DisplayMetrics dm= new DisplayMetrics(); 
	        // widthPixels and heightPixels are raw pixels. Every size and position below is a
	        // fraction of these two values, so on a 1920x1080 screen playertext gets width
	        // 1920/10.68, which truncates to 179 px.
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int screenDPIx=dm.widthPixels;
	        int screenDPIy=dm.heightPixels;
	        float xdp=screenDPIx;
	        float ydp=screenDPIy;
	        // Measures how far the aspect ratio exceeds 5:3, scaled by a tenth of the height. For
	        // example, 1920x1080 gives (1.7778-1.6666)*1080*0.1, which truncates to 12; a 5:3
	        // screen gives 0 and a narrower one a negative value.
	        ratio=(int) (((xdp/ydp)-1.6666f)*ydp*0.1);
	        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
	        
	        // Create the interstitial.
           interstitial = new InterstitialAd(this);
          interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

          // Create ad request.
          AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")

                  .build();

          // Begin loading your interstitial.
          interstitial.loadAd(adRequest);
          
          interstitial.setAdListener(new AdListener() {
        	  public void onAdOpened() {
        	  }
        	  // When a shown interstitial is dismissed, the match starts here with the same four
        	  // extras that the no-ad branch of displayInterstitial builds. SinglePlayer receives
        	  // the spinners' display strings, not their positions, so renaming an item in a
        	  // spinner's entries changes what it receives.
        	  public void onAdClosed() {
        		  Intent intent = new Intent(SinglePlayerMenu.this, SinglePlayer.class);
      	        intent.putExtra("map", mapspinner.getSelectedItem().toString());
      		    intent.putExtra("player1color", colorspinner.getSelectedItem().toString());
      		    intent.putExtra("player2color", colorspinner2.getSelectedItem().toString());
      		    intent.putExtra("difficulty", difficulty.getSelectedItem().toString());
      		   startActivity(intent);
      		   // Disabling start and finishing the activity keep a later touch on this screen from
      		   // launching a second match.
      		   singlestart.setEnabled(false);
		 	       finish();
        	  }
        	});
          // Size and position views
          params= playertext.getLayoutParams();
          params.width=(int) (xdp/10.68f);
          params.height=(int) (ydp/15.18f);
          
      	playertext.setX(xdp*0.105f);
      	playertext.setY(ydp*0.127f);
      	playertext.setLayoutParams(params);
      	
      	params= colorspinner.getLayoutParams();
        params.width=(int) (xdp/4.0f);
        params.height=(int) (ydp/7.5f);
        
    	colorspinner.setX(xdp*0.1f);
    	colorspinner.setY(ydp*0.2f);
    	colorspinner.setLayoutParams(params);
    	
    	params= colorspinner2.getLayoutParams();
        params.width=(int) (xdp/4.0f);
        params.height=(int) (ydp/7.5f);
        
    	colorspinner2.setX(xdp*0.1f);
    	colorspinner2.setY(ydp*0.4f);
    	colorspinner2.setLayoutParams(params);
    	
    	
    	params= difficulty.getLayoutParams();
        params.width=(int) (xdp/4.0f);
        params.height=(int) (ydp/8.2f);
        
    	difficulty.setX(xdp*0.1f);
    	difficulty.setY(ydp*0.6f);
    	difficulty.setLayoutParams(params);
    	
    	 // The text size is 3.15% of the pixel width, about 60 px on a 1920-wide screen, so the
    	 // notice scales with the display.
    	 notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDPIx*0.0315f); 
		  notice.setText("Older devices may run slower with animated maps.");
		  // measure(0, 0) uses unspecified size specs, so getMeasuredWidth returns the text's
		  // natural width. That width is what lets the notice be centred before it has ever been
		  // laid out.
		  notice.measure(0, 0);  
		  notice.setTextColor(context.getResources().getColor(R.color.white));
		  notice.setX((xdp-notice.getMeasuredWidth())/2);
		  notice.setY(ydp*0.75f);
		  // Stays hidden until the map listener reports a map whose name contains "Animated".
		  notice.setVisibility(View.GONE );
    	
        params= viewcontrols.getLayoutParams();
        params.width=(int) (xdp/4.0f);
        params.height=(int) (ydp/9.0f);
        
    	viewcontrols.setX(xdp*0.375f);
    	viewcontrols.setY(ydp*0.85f);
    	viewcontrols.setLayoutParams(params);
    	
    	 params= singleback.getLayoutParams();
         params.width=(int) (xdp/9.79f);
         params.height=(int) (ydp/10.9f);
         
     	singleback.setX(xdp*0.05f);
     	singleback.setY(ydp*0.87f);
     	singleback.setLayoutParams(params);
        
        params= maptext.getLayoutParams();
        params.width=(int) (xdp/15.9f);
        params.height=(int) (ydp/15.34f);
        
       	maptext.setX(xdp*0.565f);
       	maptext.setY(ydp*0.127f);
       	maptext.setLayoutParams(params);
       	
       	 params= mapimage.getLayoutParams();
         params.width=(int) (xdp/2.95f);
         params.height=(int) (ydp/2.83f);
         
     	mapimage.setX(xdp*0.56f);
     	mapimage.setY(ydp*0.185f);
     	mapimage.setLayoutParams(params);
     	
     	params= mapspinner.getLayoutParams();
        params.width=(int) (xdp/4.0f);
        params.height=(int) (ydp/7.5f);
        
    	mapspinner.setX(xdp*0.56f);
    	mapspinner.setY(ydp*0.6f);
    	mapspinner.setLayoutParams(params);
       	
        params= singlestart.getLayoutParams();
        params.width=(int) (xdp/7.96f);
        params.height=(int) (ydp/10.9f);
        
       	singlestart.setX(xdp*0.830f);
       	singlestart.setY(ydp*0.87f);
       	singlestart.setLayoutParams(params);
       	
       	// Both a first finger (ACTION_DOWN) and an added finger (ACTION_POINTER_DOWN) call
       	// displayInterstitial, so the match can start without the button's click being completed.
       	singlestart.setOnTouchListener(new OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				switch(event.getAction())
 		       	  {
 		       	   case MotionEvent.ACTION_DOWN:
 		        	   displayInterstitial();
 		        	          
 		        	 break;
 		        	 
 		       	   case MotionEvent.ACTION_POINTER_DOWN:
 		        	   displayInterstitial();
 		        	          
 		       		
 		       	   	   break;
 		       	   	
 		       	  } 
 				// Returning false leaves the event unconsumed, so the ImageButton still runs its
 				// normal pressed-state handling.
 				return false;
 			}
 		});

       	
       	// Same two-action pattern as start, leading to startMainActivity with the touched view.
       	singleback.setOnTouchListener(new OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				switch(event.getAction())
 		       	  {
 		       	   case MotionEvent.ACTION_DOWN:
 		        		startMainActivity(v);
 		       		
 		        	 break;
 		        	 
 		       	   case MotionEvent.ACTION_POINTER_DOWN:
 		        		startMainActivity(v);
 		       		
 		       	   	   break;
 		       	   	
 		       	  } 
 				return false;
 			}
 		});
       	
       		// Shows a dialog describing the swipe controls. The context field is passed to the
       		// builder because inside the anonymous listener "this" refers to the listener, not the
       		// activity.
       		viewcontrols.setOnTouchListener(new OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				switch(event.getAction())
 		       	  {
 		       	   case MotionEvent.ACTION_DOWN:
 		        	   AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
 		        	   builder1.setMessage(
 		        			  "Special controls: \n " + 
 		        			  "\n -Shoot fireball: Swipe backwards. " + 
 		        			  "\n\n -Speed punch: Swipe forwards. " + 	
 		        			  "\n\n Important notice: "+ 		
 		        			  "\n Swiping backwards or forwards depends on player orientation.");
 		        	   builder1.setPositiveButton("Ok",
 		        	                           new DialogInterface.OnClickListener() {
 		        	               public void onClick(DialogInterface dialog, int id) {
 		        	                        // cancel only dismisses the dialog; nothing else is
 		        	                        // changed by pressing Ok.
 		        	                        dialog.cancel();
 		        	               }
 		        	           });
 		        	  AlertDialog alert11 = builder1.create();
 		        	  alert11.show();
 		        	 break;
 		        	 
 		       	   case MotionEvent.ACTION_POINTER_DOWN:
 		        		AlertDialog.Builder builder1a = new AlertDialog.Builder(context);
 		        	   builder1a.setMessage(
	        			  "Special controls: \n " + 
	        			  "\n -Shoot fireball: Swipe backwards. " + 
	        			  "\n\n -Speed punch: Swipe forwards. " + 	
	        			  "\n\n Important notice: "+ 		
	        			  "\n Swiping backwards or forwards depends on player orientation.");
 		        	   
 		        	   
 		        	   
 		        	   builder1a.setPositiveButton("Ok",
 		        	                           new DialogInterface.OnClickListener() {
 		        	               public void onClick(DialogInterface dialog, int id) {
 		        	                        dialog.cancel();
 		        	               }
 		        	           });
 		        	  AlertDialog alert11a = builder1a.create();
 		        	  alert11a.show();
 		       		
 		       	   	   break;
 		       	   	
 		       	  } 
 				return false;
 			}
 		});
       	 // Runs on every selection change, including the one the spinner reports for its initial
       	 // item after layout, so the preview and notice match the starting map without separate
       	 // setup.
       	 mapspinner.setOnItemSelectedListener(new OnItemSelectedListener() {
       		 String selectedMap;
       	      @Override
       	      public void onItemSelected(AdapterView<?> parent, View view,
       	              int pos, long id) {
       	    	  selectedMap= parent.getItemAtPosition(pos).toString();
       	    	// "Plain White" keeps whatever image is already shown and tints it with an opaque
       	    	// white filter, which paints its visible pixels white. Any other choice clears the
       	    	// filter first so its own image shows in true colours.
       	    	if( selectedMap.equals("Plain White")){
         	    	  mapimage.setColorFilter(Color.argb(255, 255, 255, 255));
         	      }else{
         	    	  mapimage.clearColorFilter();
         	      }
       	    	  
       	    	  
       	    	// Each name is matched exactly by its own if, so a spinner entry that matches none
       	    	// of these strings leaves the previous preview image in place.
       	    	if( selectedMap.equals("Green Field(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapgreenfield);
  	      }
       	    	if( selectedMap.equals("Snow(Animated)")){
         	    	  
       	    		  mapimage.setImageResource(R.drawable.mapsnow);
       	    	  }
       	    	if( selectedMap.equals("Flight(Animated)")){
     	    		  
       	    		  mapimage.setImageResource(R.drawable.mapclouds);
       	    	}
       	    	if( selectedMap.equals("Metal(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapmetal);
       	    	}
       	    	if( selectedMap.equals("Matrix(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapmatrix);
       	    	}
       	    	if( selectedMap.equals("Red Tunnel(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapredtunnel);
       	    	}
       	    	if( selectedMap.equals("Celestial(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapcelestial);
       	    	}
       	    	if( selectedMap.equals("Particles(Animated)")){
       	    		  
       	    		  mapimage.setImageResource(R.drawable.mapparticles);
       	    	}
       	    	if( selectedMap.equals("Forrest")){
         	    	  
       	    		  mapimage.setImageResource(R.drawable.maparena1);
       	    	  }
       	    	if( selectedMap.equals("Desert")){
         	    	  
       	    		  mapimage.setImageResource(R.drawable.maparena2);
       	    	  }
       	    	if( selectedMap.equals("Night")){
       	    		mapimage.setImageResource(R.drawable.maparena3);
       	    	  }
       	    	if( selectedMap.equals("Scorched Earth")){
         	    	  
       	    		mapimage.setImageResource(R.drawable.maparena4);
       	    	  }
       	    	if( selectedMap.equals("Dojo")){
         	    	  
       	    		mapimage.setImageResource(R.drawable.maparena5);
       	    	  }
       	    	// The notice follows the name alone: "Snow(Animated)" shows it, while "Night" or
       	    	// "Dojo" hide it.
       	    	if(selectedMap.contains("Animated")){
    	    		notice.setVisibility(View.VISIBLE);
    	    		
       	    	}else{
       	    		notice.setVisibility(View.GONE);
       	    	}
       	      }

       	      @Override
       	      public void onNothingSelected(AdapterView<?> parent) {
       		 // do nothing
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
     * Launches MainActivity, then finishes this menu so it is not left underneath in the task.
     */
    public void startMainActivity(View view) {

  	    // Make an intent for navigating between activities
  	    Intent intent = new Intent(this, MainActivity.class);

  	    // Start MainActivity
  	    startActivity(intent);
  	    // Only a request to the runtime to collect garbage; it does not guarantee that memory is
  	    // freed before finish runs.
  	    System.gc();
  	    finish();
  	}

	 /**
	  * commit writes the current in-memory count synchronously on the calling thread before
	  * returning.
	  */
	 public void setInterstitialCount() {
		  
		    
		    SharedPreferences preferences = PreferenceManager.
		            getDefaultSharedPreferences(this);
		
		    SharedPreferences.Editor editor = preferences.edit();
		    editor.putInt("InterstitialCount", interstitialCount);
		   
		    editor.commit();
		    
		  }

		  /**
		   * Reloads the counter from preferences, overwriting the in-memory value; returns 0 when
		   * the key has never been stored.
		   */
		  public int getInterstitialCount() {
		    SharedPreferences preferences = PreferenceManager.
		            getDefaultSharedPreferences(this);
		   interstitialCount = preferences.getInt("InterstitialCount", 0);
		    return interstitialCount;
		  }

		
		  public void displayInterstitial() {
		 	    // If the ad is loaded, show the interstitial, else start SinglePlayer directly
		 	    if (interstitial.isLoaded()) {
		 	        interstitial.show();
		 	        
		 	        
		 	    } else {
		 	    	 Log.v("add not loaded", "interstitial not loaded");
		 	    	// Counts a match started without an ad; the new value stays in memory unless
		 	    	// setInterstitialCount is called.
		 	    	interstitialCount++;
		 	    	  // Same extras as onAdClosed: the keys map, player1color, player2color and
		 	    	  // difficulty must stay identical in both places for SinglePlayer to read
		 	    	  // them.
		 	    	  Intent intent = new Intent(this, SinglePlayer.class);
		 	    	 intent.putExtra("map", mapspinner.getSelectedItem().toString());
		 		    intent.putExtra("player1color", colorspinner.getSelectedItem().toString());
		 		    intent.putExtra("player2color", colorspinner2.getSelectedItem().toString());
		 		    intent.putExtra("difficulty", difficulty.getSelectedItem().toString());
		 		   startActivity(intent);
		 		   singlestart.setEnabled(false);
				       finish();
		 	    }

		 	}

}
