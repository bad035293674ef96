/*
 * Runs one round of a single-player stick-fighter match. onCreate sizes and places every HUD
 * element, control button and fighter as fractions of the screen's pixel width and height. It then
 * reads the map, colours and victory counts from the launching Intent and starts the background
 * video and looping music. Next it builds the Actions object that drives the fighters, and only
 * then attaches the touch listeners. Those listeners, and swipes reported by SimpleGestureFilter,
 * either set flags on that Actions object or call its move methods, each gated by its state flags
 * such as beingHit, fellDown, jumping and blocked. Pausing, resuming and leaving the screen pause,
 * restart or release the music and video and the second fighter's state reached through act.act2.
 */
package com.talvarex.stickmenfighting2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class SinglePlayer extends Activity implements SimpleGestureFilter.SimpleGestureListener
{
	/**
	 * Shows a looping video behind the arena for the animated maps only; onCreate hides it for
	 * every other map.
	 */
	VideoView  videoView;
	/**
	 * Fighter controller that every listener, swipe and lifecycle method reads or changes; it is
	 * created in onCreate before createListeners runs.
	 */
	Actions act;
	String difficulty = "Easy";
	String map = "Desert";
	ImageButton fireball;
	ImageButton fireball2;
	ImageButton player1;
	ImageButton player2;
	ImageButton transition;
	ImageButton cup1;
	ImageButton cup2;
	ImageButton acup1;
	ImageButton acup2;
	ImageButton left;
	ImageButton right;
	ImageButton up;
	ImageButton down;
	ImageButton punch;
	ImageButton block;
	ImageButton kick;
	ImageButton lifefill;
	ImageButton lifeframe;
	ImageButton lifefill2;
	ImageButton lifeframe2;
	ProgressBar stamina;
	ProgressBar fireStamina;
	RelativeLayout layout;
	/**
	 * Fraction of the screen height used as the fighters' top edge; both players are placed at
	 * floor * height + ratio.
	 */
	Float floor;
	ViewGroup.LayoutParams params;
	/**
	 * Pixel correction for screens wider than a 1.6666 aspect ratio; it is negative on narrower
	 * screens and is added to or subtracted from fighter, fireball and button geometry.
	 */
	int ratio;
	/**
	 * Screen width in pixels, stored as a float for the size and position arithmetic and handed to
	 * Actions.
	 */
	float xdp;
	/**
	 * Screen height in pixels, stored as a float for the same arithmetic and handed to Actions.
	 */
	float ydp;
	int player1color;
	int player2color;
	Uri uri;
	Context context;
	MediaPlayer mediaPlayer;
	boolean hardKickTrue = false;
	boolean hardPunchTrue = false;
	boolean punchTrue = false;
	boolean fight = false;
	long startLeftTap = 0;
	long startRightTap = 0;
	TextView info;
	TextView fightInfo1;
	TextView fightInfo2;
	/**
	 * Rounds already won, parsed from the "victories" and "victories2" extras; they choose the
	 * trophy icons and the round number.
	 */
	int victories = 0;
	int victories2 = 0;
	ImageButton hardkick;
	ImageButton blood1;
	ImageButton blood2;
	ImageButton hardpunch;
	/**
	 * Turns raw touch events passed from dispatchTouchEvent into onSwipe and onDoubleTap callbacks
	 * on this activity.
	 */
	private SimpleGestureFilter detector;
	
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_player);
		videoView = findViewById(R.id.videoView);
		context = this;
		// With a 1080 px tall screen and ratio 12, a fighter's top edge lands at 0.3 * 1080 + 12 =
		// 336 px.
		floor = 0.3f;
		layout = findViewById(R.id.layout);
		layout.setDrawingCacheEnabled(false);
		info  = findViewById(R.id.info);
		transition = findViewById(R.id.transition);
		transition.getBackground().setAlpha(0);
		transition.setVisibility(View.GONE);
		fightInfo1 = findViewById(R.id.fightinfo1);
		fightInfo2 = findViewById(R.id.fightinfo2);
		player1 = findViewById(R.id.player1);
		player2 = findViewById(R.id.player2);
		fireball = findViewById(R.id.fireball);
		fireball.setVisibility(View.GONE);
		fireball2 = findViewById(R.id.fireball2);
		fireball2.setVisibility(View.GONE);
		cup1 = findViewById(R.id.cup1);
		cup2 = findViewById(R.id.cup2);
		acup1 = findViewById(R.id.acup1);
		acup2 = findViewById(R.id.acup2);
		lifefill = findViewById(R.id.lifefill);
		lifeframe = findViewById(R.id.lifeframe);
		lifefill2 = findViewById(R.id.lifefill2);
		lifeframe2 = findViewById(R.id.lifeframe2);
		stamina = findViewById(R.id.stamina);
		fireStamina = findViewById(R.id.fireStamina);
		 // Every size below is derived from these pixel counts, so layout scales with the device
		 // instead of using fixed dp values.
		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int screenDPIx = dm.widthPixels;
	        int screenDPIy = dm.heightPixels;
	        xdp = screenDPIx;
	        ydp =screenDPIy;
	    // For 1920x1080: 1920/1080 = 1.7778, minus 1.6666 gives 0.1112, times 1080 gives 120.1,
	    // times 0.1 gives 12. For 1280x800: 1.6 - 1.6666 = -0.0666, times 800 gives -53.3, times
	    // 0.1 gives -5.33, and the int cast truncates toward zero to -5.
	    ratio = (int) ((((xdp / ydp) - 1.6666f) * screenDPIy) * 0.1);
	    // Both arguments are this activity, which acts as the Activity and as the swipe listener.
	    detector = new SimpleGestureFilter(this, this);
	    info.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    // Text height is 9% of the screen width, so a 1920 px wide screen gets 172.8 px text.
	    info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.09f * screenDPIx);
		setFontTextViewExpanded(info);
		info.setShadowLayer(0.01f, 2, 2, 0xffc70000);
		// Measuring with unspecified specs gives the text's natural size, so it can be centred
		// before the first layout pass.
		info.measure(0,0);
		info.setY(ydp / 11);
		// Centres the round banner horizontally: half the screen width minus half the measured
		// text width.
		info.setX((xdp / 2) - (info.getMeasuredWidth()/ 2));
		info.setTextColor(getResources().getColor(R.color.white));
		fightInfo1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		fightInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.075f * screenDPIx);
		setFontTextView(fightInfo1);
		fightInfo1.setShadowLayer(0.02f, 0, 3, 0xffc70000);
		fightInfo1.measure(0,0);
		fightInfo1.setX(0.015f * xdp);
		fightInfo1.setY((ydp - fightInfo1.getMeasuredHeight()) / 3.5f);
		fightInfo1.setTextColor(getResources().getColor(R.color.white));
		fightInfo1.setVisibility(View.INVISIBLE);
		fightInfo2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		fightInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.075f * screenDPIx);
		setFontTextView(fightInfo2);
		fightInfo2.setShadowLayer(0.02f, 0, 3, 0xffc70000);
		fightInfo2.measure(0,0);
		// Right-aligns the second banner: screen width, minus a 1.5% margin, minus the banner's
		// own measured width.
		fightInfo2.setX(xdp - 0.015f * xdp - fightInfo2.getMeasuredWidth());
		fightInfo2.setY((ydp - fightInfo2.getMeasuredHeight()) / 3.5f);
		fightInfo2.setTextColor(getResources().getColor(R.color.white));
		fightInfo2.setVisibility(View.INVISIBLE);
	    // The same LayoutParams reference is reused for each view: it is fetched, edited, then
	    // written back with setLayoutParams.
	    params = fireStamina.getLayoutParams();
	    params.width = (int)(0.2f * screenDPIx);
	    params.height = (int)(0.015f * screenDPIx);
	    fireStamina.setX(0.018f * screenDPIx);
	    fireStamina.setY(0.18f * screenDPIy);
	    fireStamina.setLayoutParams(params);
	    // Gives the fire stamina bar a white background and a red-orange progress gradient,
	    // starting full at 100.
	    setColours(fireStamina , Color.WHITE, Color.WHITE, 0xffff3300, 0xffffc5ac, 100, Color.RED, Color.WHITE, 100);
	    params = stamina.getLayoutParams();
	    params.width = (int)(0.2f * screenDPIx);
	    params.height = (int)(0.015f * screenDPIx);
	    stamina.setX(0.018f * screenDPIx);
	    stamina.setY(0.22f * screenDPIy);
	    stamina.setLayoutParams(params);
	    // The normal stamina bar gets the same shape with a blue gradient, also starting full.
	    setColours(stamina, Color.WHITE, Color.WHITE, 0xff0077ff, 0xffc9ddff, 100, Color.RED, Color.WHITE, 100);
	     // Each life bar stacks a fill image under a frame image at identical position and size,
	     // so the two must be kept in step when either is changed.
	     lifefill.setAdjustViewBounds(false);
	     lifeframe.setAdjustViewBounds(false);
	     lifefill.setX(0.018f * screenDPIx);
	     lifeframe.setX(0.018f * screenDPIx);
	     lifefill.setY(0.03f * screenDPIy);
	     lifeframe.setY(0.03f * screenDPIy);
	     params = lifefill.getLayoutParams(); 
	     params.width = (int)(0.4f *screenDPIx);
	     params.height = (int)(0.041f * screenDPIx);
	     lifefill.setLayoutParams(params);
	     params = lifeframe.getLayoutParams(); 
	     params.width = (int)(0.4f *screenDPIx);
	     params.height = (int)(0.041f* screenDPIx);
	     lifeframe.setLayoutParams(params);
	     lifefill2.setAdjustViewBounds(false);
	     lifeframe2.setAdjustViewBounds(false);
	     // The second life bar starts at 58.2% of the width; with a 40% width it ends 1.8% from
	     // the right edge, mirroring the first bar's left margin.
	     lifefill2.setX(0.582f * screenDPIx);
	     lifeframe2.setX(0.582f * screenDPIx);
	     lifefill2.setY(0.03f * screenDPIy);
	     lifeframe2.setY(0.03f * screenDPIy);
	     params = lifefill2.getLayoutParams(); 
	     params.width = (int)(0.4f *screenDPIx);
	     params.height = (int)(0.041f * screenDPIx);
	     lifefill2.setLayoutParams(params);
	     params = lifeframe2.getLayoutParams(); 
	     params.width = (int)(0.4f *screenDPIx);
	     params.height = (int)(0.041f* screenDPIx);
	     lifeframe2.setLayoutParams(params);
		Bundle extras = getIntent().getExtras();
		difficulty = extras.getString("difficulty");
	    if (extras != null) 
	    {
	        // The map name picks either a static background drawable or a raw video resource.
	        // Names are compared exactly, so any other spelling leaves the layout background
	        // unchanged and uri null.
	        String value = extras.getString("map");
	        map = value;
	        if (value.equals("Plain White"))
	        {
	        	layout.setBackgroundColor(Color.argb(255,255,255,255));
	        }
	        else if (value.equals("Forrest"))
	        {
	        	layout.setBackgroundDrawable(getResources().getDrawable(
	    	        R.drawable.arena1));
	        }
	        if (value.equals("Desert"))
	        {
	        	layout.setBackgroundDrawable(getResources().getDrawable(
	    	        R.drawable.desert));
	        }
	        if (value.equals("Night"))
	        {
	        	layout.setBackgroundDrawable(getResources().getDrawable(
	    	        R.drawable.night));
	        }
	        if (value.equals("Scorched Earth"))
	        {
	        	layout.setBackgroundDrawable(getResources().getDrawable(
	    	        R.drawable.scorchedearth));
	        }
	        if (value.equals("Dojo"))
	        {
	        	layout.setBackgroundDrawable(getResources().getDrawable(
		    	        R.drawable.dojotablet));
	        }
	        if (value.equals("Green Field(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	// Builds an android.resource URI for the packaged video so VideoView can load it
	        	// like a file.
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.green_field);
	        	
	        }
	        if (value.equals("Snow(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.snow);
	        	
	        }
	        if (value.equals("Flight(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.flight);
	        	
	        }
	        if (value.equals("Metal(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.metal);
	        	
	        }
	        if (value.equals("Matrix(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.matrix);
	        	
	        }
	        if (value.equals("Red Tunnel(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.redtunnel);
	        	
	        }
	        if (value.equals("Celestial(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.celestial);
	        	
	        }
	        if (value.equals("Particles(Animated)"))
	        {
	        	videoView.setVisibility(View.VISIBLE);
	        	uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.particles);
	        	
	        }
	        // Only animated maps set uri; for those the video starts and restarts itself on
	        // completion so it loops.
	        if(uri!=null)
	        {
	        videoView.setVideoURI(uri);
			videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    videoView.start();
                }
            });
	        }
	        else
	        {
	        	videoView.setVisibility(View.GONE);
	        }
	        String color1 = extras.getString("player1color");
	        String color2 = extras.getString("player2color");
		        // Integer colours passed as "color1"/"color2" take priority. Otherwise the colour
		        // names are mapped to ARGB values, and a name matching none of them leaves the
		        // field at its default of 0.
		        if ( getIntent().hasExtra("color1")) {
		        	player1color = extras.getInt("color1");
		        	player2color = extras.getInt("color2");
		        } else {
		        	if (color1.equals("Black"))
		            {
		            	player1color = Color.argb(255, 0, 0, 0);
		            }
		            if (color1.equals("White"))
		            {
		            	player1color = Color.argb(255, 255, 255, 255);
		            }
		            if (color1.equals("Grey"))
		            {
		            	player1color = Color.argb(255, 205, 201, 201);
		            }
		            if (color1.equals("Red"))
		            {
		            	player1color = Color.argb(255, 255, 0, 0);
		            }
		            if (color1.equals("Green"))
		            {
		            	player1color = Color.argb(255, 0, 255, 0);
		            }
		            if (color1.equals("Blue"))
		            {
		            	player1color = Color.argb(255, 0, 0, 255);
		            }
		            if (color1.equals("Yellow"))
		            {
		            	player1color = Color.argb(255, 255, 255, 0);
		            }
		            if (color1.equals("Violet"))
		            {
		            	player1color = Color.argb(255, 218, 112, 214);
		            }
		            if (color2.equals("Black"))
		            {
		            	player2color = Color.argb(255, 0, 0, 0);
		            }
		            if (color2.equals("White"))
		            {
		            	player2color = Color.argb(255, 255, 255, 255);
		            }
		            if (color2.equals("Red"))
		            {
		            	player2color = Color.argb(255, 255, 0, 0);
		            }
		            if (color2.equals("Grey"))
		            {
		            	player2color = Color.argb(255, 205, 201, 201);
		            }
		            if (color2.equals("Green"))
		            {
		            	player2color = Color.argb(255, 0, 255, 0);
		            }
		            if (color2.equals("Blue"))
		            {
		            	player2color = Color.argb(255, 0, 0, 255);
		            }
		            if (color2.equals("Yellow"))
		            {
		            	// Player two's Yellow uses green 220, while player one's uses 255.
		            	player2color = Color.argb(255, 255, 220, 0);
		            }
		            if (color2.equals("Violet"))
		            {
		            	player2color = Color.argb(255, 218, 112, 214);
		            }
		          }
	        }
	    // Posting the music setup defers it until the current main-thread work, including the rest
	    // of onCreate, has finished.
	    Handler h = new Handler();
        final Runnable r = new Runnable()
        {
            public void run() 
            {
            	// The null check keeps a second player from being created if this runnable runs
            	// again while one already exists.
            	if (mediaPlayer ==null)
            	{
        	    mediaPlayer = MediaPlayer.create(context, R.raw.stickmen);
        	    // Once prepared, the player loops forever at full volume on both channels.
        	    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        	    	 
        	        @Override
        	        public void onPrepared(MediaPlayer mp) {
        	            mediaPlayer.setLooping(true);
        	            mediaPlayer.setVolume(1f, 1f);
        	            mediaPlayer.start();
        	        }
        	    });
            	}
            }
        };
        h.post(r);
        // Trophy icons: cup1 and cup2 sit near the left edge and acup1 and acup2 mirror them from
        // the right edge. All start hidden.
        params = cup1.getLayoutParams(); 
	     cup1.setAdjustViewBounds(true);
	     params.width = (int)(0.03f * screenDPIx);
	     params.height = (int)(0.035f * screenDPIx);
	     cup1.setX(0.0282f * screenDPIx);
	     cup1.setY(0.1f * screenDPIy);
	     cup1.setLayoutParams(params);
	     cup1.setVisibility(View.GONE);
	     params = cup2.getLayoutParams(); 
	     cup2.setAdjustViewBounds(true);
	     params.width = (int)(0.03f * screenDPIx);
	     params.height = (int)(0.035f * screenDPIx);
	     cup2.setX(0.0652f * screenDPIx);
	     cup2.setY(0.1f * screenDPIy);
	     cup2.setLayoutParams(params);
	     cup2.setVisibility(View.GONE);
	     params = acup1.getLayoutParams(); 
	     acup1.setAdjustViewBounds(true);
	     params.width = (int)(0.03f * screenDPIx);
	     params.height = (int)(0.035f * screenDPIx);
	     // Places the icon 5.82% of the width in from the right edge, so on a 1920 px screen x =
	     // 1920 - 111.7 = 1808.3.
	     acup1.setX(screenDPIx - (0.0582f * screenDPIx));
	     acup1.setY(0.1f * screenDPIy);
	     acup1.setLayoutParams(params);
	     acup1.setVisibility(View.GONE);
	     params = acup2.getLayoutParams(); 
	     acup2.setAdjustViewBounds(true);
	     params.width = (int)(0.03f * screenDPIx);
	     params.height = (int)(0.035f * screenDPIx);
	     acup2.setX(screenDPIx - (0.0952f * screenDPIx));
	     acup2.setY(0.1f * screenDPIy);
	     acup2.setLayoutParams(params);
	     acup2.setVisibility(View.GONE);
	     // Integer.parseInt throws NumberFormatException if the extra is present but not a whole
	     // number.
	     String vic = extras.getString("victories");
	     if(vic!=null)
	     {
	    	 victories = Integer.parseInt(vic);
	    	 // One previous win for victories reveals acup1 on the right side; one for victories2
	    	 // reveals cup1 on the left.
	    	 if(victories==1)
	    		 acup1.setVisibility(View.VISIBLE);
	    	acup1.postInvalidate();
	     }
	     vic = extras.getString("victories2");
	     if(vic!=null)
	     {
	    	 victories2 = Integer.parseInt(vic);
	    	 if(victories2==1)
	    		 cup1.setVisibility(View.VISIBLE);

	    	cup1.postInvalidate();
	     }
	     
	     // The round number is the total of previous wins plus one, so 1 and 0 gives "Round 2".
	     info.setText("Round "+(victories+victories2+1));
	     // Actions receives the views, colours, screen metrics, floor, ratio and win counts, and
	     // uses them for both fighters.
	     act = new Actions(this, player1, player2 , player1color, player2color ,fireball, fireball2, blood1, blood2, floor, ratio, xdp, ydp, lifefill,
	    		 lifefill2, stamina, fireStamina, victories, victories2);
	     act.doMove();
	     act.moveForward();
	     player1.setAdjustViewBounds(true);
	     // Fighter height is 55% of the screen height plus ratio, so 1080 px tall with ratio 12
	     // gives 606 px.
	     player1.setMinimumHeight((int) (0.55f * screenDPIy + ratio));
	     player1.setMaxHeight((int) (0.55f * screenDPIy + ratio));
	     player1.setX(0.2f * screenDPIx);
	     player1.setY((floor * screenDPIy) + ratio);
	     params = player1.getLayoutParams();
	     params.height = (int)(0.55f * screenDPIy + ratio);
	     // Width is also derived from the screen height, 0.34 * 1080 + 12 = 379 px, which keeps
	     // the sprite's shape independent of screen width.
	     params.width = (int)(0.34f * screenDPIy + ratio);
	     player1.setLayoutParams(params);
	     player2.setAdjustViewBounds(true);
	     player2.setX(0.6f * screenDPIx);
	     player2.setY((floor * screenDPIy) + ratio);
	     // The colour filter tints each stick figure with its chosen colour.
	     player1.setColorFilter(player1color);
	     player2.setColorFilter(player2color);
	     params = player2.getLayoutParams();
	     params.height = (int)(0.55f *screenDPIy + ratio);
	     params.width = (int)(0.34f * screenDPIy + ratio);
	     fireball.setAdjustViewBounds(true);
	     params = fireball.getLayoutParams();
	     // Fireball size follows the screen height as well: 0.1 * 1080 + 12 = 120 px tall and
	     // 0.171 * 1080 + 12 = 196 px wide.
	     params.height = (int)(0.1f * screenDPIy + ratio);
	     params.width = (int)(0.171f * screenDPIy + ratio);
	     fireball2.setAdjustViewBounds(true);
	     params = fireball2.getLayoutParams();
	     params.height = (int)(0.1f * screenDPIy + ratio);
	     params.width = (int)(0.171f *screenDPIy + ratio);
	     // The four movement buttons form a cross on the left. Their y positions subtract ratio,
	     // so on wider screens they move up by the same amount the fighters grow.
	     left = findViewById(R.id.left);
	     left.setDrawingCacheEnabled(true);
	     left.setAdjustViewBounds(true);
	     left.setX(0.00f * screenDPIx);
	     left.setY(0.68f * screenDPIy - ratio);
	     params = left.getLayoutParams();
	     params.width = (int)(0.13f * screenDPIx);
	     params.height = (int)(0.122f * screenDPIx);
	     right = findViewById(R.id.right);
	     right.setDrawingCacheEnabled(true);
	     right.setAdjustViewBounds(true);
	     right.setX(0.2f * screenDPIx);
	     right.setY(0.68f * screenDPIy - ratio);
	     params = right.getLayoutParams();
	     params.width = (int)(0.135f * screenDPIx);
	     params.height = (int)(0.118f * screenDPIx);
	     up = findViewById(R.id.up);
	     up.setDrawingCacheEnabled(true);
	     up.setAdjustViewBounds(true);
	     up.setX(0.1145f * screenDPIx);
	     up.setY(0.56f * screenDPIy - ratio);
	     params = up.getLayoutParams();
	     params.width = (int)(0.1f * screenDPIx);
	     params.height = (int)(0.13f * screenDPIx);
	     down = findViewById(R.id.down);
	     down.setDrawingCacheEnabled(true);
	     down.setAdjustViewBounds(true);
	     down.setX(0.1155f * screenDPIx);
	     down.setY(0.78f * screenDPIy - ratio);
	     params = down.getLayoutParams();
	     params.width = (int)(0.100f * screenDPIx);
	     params.height = (int)(0.130f * screenDPIx);
	     // The attack buttons sit in one row at 0.76 of the height plus ratio, spaced 13% of the
	     // width apart from x = 36%.
	     punch = findViewById (R.id.punch);
	     punch.setDrawingCacheEnabled(true);
	     punch.setAdjustViewBounds(true);
	     punch.setX(0.36f * screenDPIx);
	     punch.setY(0.76f * screenDPIy + ratio);
	     params = punch.getLayoutParams();
	     params.width = (int)(0.110f * screenDPIx);
	     params.height = (int)(0.110f * screenDPIx);
	     hardpunch = findViewById(R.id.hardpunch);
	     hardpunch.setDrawingCacheEnabled(true);
	     hardpunch.setAdjustViewBounds(true);
	     hardpunch.setX(0.49f * screenDPIx);
	     hardpunch.setY(0.76f * screenDPIy + ratio);
	     params = hardpunch.getLayoutParams();
	     params.width = (int)(0.110f * screenDPIx);
	     params.height = (int)(0.110f * screenDPIx);
	     kick = findViewById(R.id.kick);
	     kick.setDrawingCacheEnabled(true);
	     kick.setAdjustViewBounds(true);
	     kick.setX(0.62f * screenDPIx);
	     kick.setY(0.76f * screenDPIy + ratio);
	     params = kick.getLayoutParams();
	     params.width = (int)(0.110f * screenDPIx);
	     params.height = (int)(0.110f * screenDPIx);
	     hardkick = findViewById(R.id.hardkick);
	     hardkick.setDrawingCacheEnabled(true);
	     hardkick.setAdjustViewBounds(true);
	     hardkick.setX(0.75f * screenDPIx);
	     hardkick.setY(0.76f * screenDPIy + ratio);
	     params = hardkick.getLayoutParams();
	     params.width = (int)(0.110f * screenDPIx);
	     params.height = (int)(0.110f * screenDPIx);
	     block = findViewById(R.id.block);
	     block.setDrawingCacheEnabled(true);
	     block.setAdjustViewBounds(true);
	     block.setX(0.88f * screenDPIx);
	     block.setY(0.76f * screenDPIy + ratio);
	     params = block.getLayoutParams();
	     params.width = (int)(0.110f * screenDPIx);
	     params.height = (int)(0.110f * screenDPIx);
	     // Listeners are attached last because they read fields of act, which must already exist.
	     createListeners();
	}	
	/**
	 * Attaches a touch listener to each control button. Each listener checks act's state flags
	 * before acting, and each returns false so the button's own touch handling also runs.
	 */
	public void createListeners()
	{
		right.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	// Pressing right starts walking unless the fighter is being hit or has fallen.
	        	if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) 
		        {
	        		if (!act.beingHit && !act.fellDown)
            		{
	        			act.walk=true;
	        			act.moveAnim = true;
            		}
	                
		        }
	        	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_POINTER_UP) 
		        {
	        		act.walk=false;
	        		// Releasing right stops walking, but the move animation flag stays set while a
	        		// jump, block, crouch or attack is in progress.
	        		if(!act.jumping && !act.blocked && !act.sittingDown && !act.hitting)
	        		act.moveAnim = false;
		        }
	            return false;
	        }
	    });	
		left.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) 
		        {
	        		if (!act.beingHit && !act.fellDown)
            		{
	        		act.walk=true;
	                act.moveAnim = true;
	                // Left walks like right, with backward set so Actions moves the fighter the
	                // other way.
	                act.backward = true; 
            		}
		        }
	        	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_POINTER_UP) 
		        {
	        		act.walk=false;
	        		// Unlike the right button, this release check does not look at hitting;
	        		// backward is cleared on every release.
	        		if(!act.jumping && !act.blocked && !act.sittingDown)
	        		act.moveAnim = false;
	        		act.backward = false; 
		        }
	            return false;
	        }
	    });	
		block.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	// Block is raised on press and dropped on release. Both are skipped while jumping,
	        	// crouching or being hit, and only the press also requires the fighter not to have
	        	// fallen.
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		if(!act.jumping && !act.sittingDown && !act.beingHit)
	        		act.block();
	        	}
	            if(event.getAction() == MotionEvent.ACTION_UP  || event.getAction() == MotionEvent.ACTION_POINTER_UP)
	            {
	            	if(!act.jumping && !act.sittingDown && !act.beingHit)
	            	act.unBlock();
	            }
	            return false;
	        }
	    });	
		punch.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		// A normal punch needs the fighter not falling, not blocking and not being
	        		// hit; punchTrue records a held punch until release.
	        		if(!act.falling && !act.blocked && !act.beingHit)
	        		{
	        		act.doPunch();
	        		punchTrue = true;
	        		}
	        	}
	        	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_POINTER_UP) 
		        {
	        		punchTrue = false;
		        }
	        	return false;
	        }
	    });	
		hardpunch.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		// A hard punch is only refused while being hit or fallen, so it can start
	        		// during a block or a fall.
	        		if(!act.beingHit)
	        			act.doHardPunch();
	        	}
	        	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_POINTER_UP) 
		        {
	        		hardPunchTrue = false;
		        }
	        	return false;
	        }
	    });	
		kick.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		// A kick is refused while falling, blocking, already hitting, being hit or
	        		// fallen.
	        		if(!act.falling && !act.blocked && !act.hitting && !act.beingHit)
	        		act.doKick();
	        		
	        	}
	            return false;
	        }
	    });	
		hardkick.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		if(!act.beingHit)
	        		act.doHardKick();
	        		
	        	}
	        	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_POINTER_UP) 
		        {
	        		hardKickTrue = false;
		        }
	            return false;
	        }
	    });	
		up.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		// A jump starts only from a free standing state: not already jumping,
	        		// attacking, blocking, crouching, being hit or fallen.
	        		if(!act.jumping && !act.hitting && !act.blocked &&!act.sittingDown && !act.beingHit)
	        		{
	        			act.jumpNormal();
	        			
	        		}
	        	}
	        	return false;
	        }
	    });	
		down.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if((event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown)
	        	{
	        		// Down crouches on press and stands on release. Standing up is skipped while
	        		// jumping, blocking or being hit.
	        		if(!act.jumping && !act.hitting && !act.blocked && !act.beingHit)
	        		act.moveDown();
	        	}
	        	if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP )
	            {
	            	if (!act.jumping && !act.blocked && !act.beingHit)
	            	act.standUp();
	            }
	            return false;
	        }
	    });	
	}
	/**
	 * Detaches every control's touch listener so touches stop reaching act; calling
	 * createListeners attaches new ones.
	 */
	public void removeListeners()
	{
		left.setOnTouchListener(null);
		right.setOnTouchListener(null);
		up.setOnTouchListener(null);
		down.setOnTouchListener(null);
		hardpunch.setOnTouchListener(null);
		punch.setOnTouchListener(null);
		kick.setOnTouchListener(null);
		hardkick.setOnTouchListener(null);
		block.setOnTouchListener(null);
	}
	/**
	 * Inflates the single_player menu resource; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.single_player, menu);
		return true;
	}
	
	    /**
	     * Pauses the second fighter and the music. When the activity is finishing, it also
	     * releases the music player and clears the view, sound and animation references held by
	     * both fighters.
	     */
	    @Override
		public void onPause()
	    {
		    super.onPause();
	   		    act.act2.pause = true;
	   			// mediaPlayer may still be null, because its creation is posted, or already
	   			// released; any exception from pause is ignored so onPause always completes.
	   			try
	   			{
	   				mediaPlayer.pause();
	   			}
	   			catch (Exception e){}
	   		    if (isFinishing())
	   		    {
	   		    	act.act2.moveAnim = true;
	   		    	act.moveAnim = true;
	   		    	player1 = null;
	   		    	player2 = null;
	   		    	if(mediaPlayer!=null)
	   		    	{
	   		    	mediaPlayer.stop();
	   		    	mediaPlayer.release();
	   		    	mediaPlayer = null;
	   		    	}
	   		    	act.sound = null;
	   		    	if(videoView !=null)
	   		    		videoView = null;
	   		    	act.act2.sound = null;
	   		    	// The chained assignment evaluates right to left, so every animation field on
	   		    	// act and on act.act2 ends up null.
	   		    	act.faceHitAnim = act.bodyHitAnim = act.fallDownAnim  = act.handAnim = act.fireballAnim = act.speedKickAnim = 
	   		    			act.speedPunchAnim = act.hardKickAnim = act.downKickAnim = act.kickAnim = act.hardPunchAnim = act.downPunchAnim = 
	   		    			act.punchAnim = act.jumpAnim = act.blockAnim = act.downAnim = act.moveForward = act.move = 
	   		    			
	   		    			
	   		    			act.act2.faceHitAnim = act.act2.bodyHitAnim = act.act2.fallDownAnim  = act.act2.handAnim = act.act2.fireballAnim = act.act2.speedKickAnim = 
		   		    			act.act2.speedPunchAnim = act.act2.hardKickAnim = act.act2.downKickAnim = act.act2.kickAnim = act.act2.hardPunchAnim = act.act2.downPunchAnim = 
		   		    			act.act2.punchAnim = act.act2.jumpAnim = act.act2.blockAnim = act.act2.downAnim = act.act2.moveForward = act.act2.move = null;
	   		    }
	   		    System.gc();
	    	}
	    /**
	     * Restarts the video and music when they exist and lets the second fighter run again. On
	     * first launch the posted music runnable has not run yet, so mediaPlayer is null and is
	     * skipped.
	     */
	    @Override
		public void onResume()
	    {
	    	super.onResume();
	        	if(videoView!=null)
	    			videoView.start();
	        	if(mediaPlayer!=null)
	        		mediaPlayer.start();
	         act.act2.pause = false;
	         
	    }
	    /**
	     * Stops and releases the music before finishing, so onPause later finds mediaPlayer null
	     * and skips its own release.
	     */
	    public void finishAct()
	    {
	    	if(mediaPlayer!=null)
	     	{
	     	mediaPlayer.stop();
	     	mediaPlayer.release();
	     	mediaPlayer = null;
	     	}
	     	finish();
	    }
	    /**
	     * Replaces a ProgressBar's drawable with a three-layer LayerDrawable: a full background
	     * and two gradient layers bound to the secondary and main progress ids. The existing
	     * bounds are carried over, and the bar is set to value1.
	     */
	    @SuppressLint("NewApi")
		public void setColours(ProgressBar progressBar, int bgCol1, int bgCol2 , int fg1Col1, int fg1Col2, int value1, int fg2Col1,int fg2Col2, int value2)
		{
			   
			   int[] colors = {
				  bgCol1,
			            bgCol2,
			        };

			        // Both gradients run right to left, so fg1Col1 is drawn on the right end and
			        // fg1Col2 on the left.
			        GradientDrawable.Orientation bgGradDirection = GradientDrawable.Orientation.RIGHT_LEFT;
			        GradientDrawable.Orientation fgGradDirection = GradientDrawable.Orientation.RIGHT_LEFT;
			        GradientDrawable back = new GradientDrawable(
			        		bgGradDirection, colors);
			        back.setShape(GradientDrawable.RECTANGLE);
			        back.setCornerRadius(5);

			        // Clipping from the left means a progress level reveals the gradient from the
			        // left edge toward the right.
			        ClipDrawable bgclip = new ClipDrawable(back, Gravity.LEFT,
			                ClipDrawable.HORIZONTAL);
			        // Level 10000 is a ClipDrawable's maximum, so the background is always drawn
			        // in full.
			        bgclip.setLevel(10000);

			        colors = new int[] {
			             fg2Col1,
			            fg2Col2,
			        };

			        GradientDrawable front2 = new GradientDrawable(
			        		fgGradDirection, colors);
			        front2.setShape(GradientDrawable.RECTANGLE);
			        front2.setCornerRadius(5);

			        ClipDrawable fg2clip = new ClipDrawable(front2, Gravity.LEFT,
			                ClipDrawable.HORIZONTAL);
			        
			        colors = new int[] {
			            fg1Col1,
			            fg1Col2
			        };

			        GradientDrawable front = new GradientDrawable(
			        		fgGradDirection, colors);
			        front.setShape(GradientDrawable.RECTANGLE);
			        front.setCornerRadius(5);

			        ClipDrawable fgclip = new ClipDrawable(front, Gravity.LEFT,
			                ClipDrawable.HORIZONTAL);


			        Drawable[] layers = { bgclip, fg2clip ,fgclip };

			        LayerDrawable progressDrawable = new LayerDrawable(layers);
			        // These ids are the ones ProgressBar looks for when it sets layer levels, and
			        // the order of the layers decides which one is drawn on top.
			        progressDrawable.setId(0, android.R.id.background);
			        progressDrawable.setId(1, android.R.id.secondaryProgress);
			        progressDrawable.setId(2, android.R.id.progress);
			        // is necessary to keep the geometry of the current progressbar
			        Rect bounds = progressBar.getProgressDrawable().getBounds();
			       
			        progressBar.setProgressDrawable(progressDrawable);
			        progressBar.getProgressDrawable().setBounds(bounds);
			        // ProgressBar ignores a setProgress call with an unchanged value. Setting a
			        // different value first forces the final call to apply its level to the new
			        // drawable: for value1 100 it goes 0 then 100, and for value1 0 it goes 1 then
			        // 0.
			        if(value1==0)
			        	progressBar.setProgress(1);
			        else
						progressBar.setProgress(0);
			        progressBar.setProgress(value1);
			        progressBar.invalidate();

			   
		}
	    /**
	     * Normal dispatch runs first so buttons still receive touches, then the same event goes to
	     * the gesture detector for swipe detection. The method returns false whatever either
	     * returns.
	     */
	    @Override
	    public boolean dispatchTouchEvent(MotionEvent me){
	      
	      // Call onTouchEvent of SimpleGestureFilter class
	       super.dispatchTouchEvent(me);
	          this.detector.onTouchEvent(me);
	          return false;
	    }

	    @Override
	    public void onSwipe(int direction) {
	    	switch (direction){
			case SimpleGestureFilter.SWIPE_LEFT : 
				if (!act.falling && !act.blocked && !act.beingHit)
				{
					if (act.orientation)
					{
						if(act.stamina.getProgress()==100)
						act.doSpeedPunch();
					}
					else
					{
						if (!act.orientation)
						{
							if(act.fireStamina.getProgress()==100)
							act.doFireball();
						}
					}
				}
				break;
			case SimpleGestureFilter.SWIPE_RIGHT : 
				if (!act.falling && !act.blocked && !act.beingHit)
				{
					if (!act.orientation)
					{
						if(act.stamina.getProgress()==100)
						act.doSpeedPunch();
					}
					else
					{
						if (act.orientation)
						{
							if(act.fireStamina.getProgress()==100)
							act.doFireball();
						}
					}
				}
				break;
	    	}
	    }

	    /**
	     * Double taps have no effect.
	     */
	    @Override
	    public void onDoubleTap() {
	    }
	    /**
	     * Same steps as finishAct: releases the music, then finishes the activity.
	     */
	    public void finishYourself()
	    {
	    	if(mediaPlayer!=null)
	     	{
	     	mediaPlayer.stop();
	     	mediaPlayer.release();
	     	mediaPlayer = null;
	     	}
	     	finish();
	    }
	    /**
	     * Pauses the second fighter while the exit dialog is open. NO resumes it; YES drops
	     * pending fall and fireball callbacks, opens SinglePlayerMenu and finishes this screen.
	     */
	    public void onBackPressed()
	    {
            act.act2.pause = true;
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Are you sure you want to exit?");
            builder1.setNeutralButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            act.act2.pause = false;
                        }
                    });
            builder1.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing these handlers' queues stops posted fall or fireball steps
                            // from running after the activity has gone.
                            if (act.hFall != null) {
                                act.hFall.removeCallbacksAndMessages(null);
                            }
                            if (act.hFireball != null) {
                                act.hFireball.removeCallbacksAndMessages(null);
                            }
                            Intent intent = new Intent(SinglePlayer.this,
                                    SinglePlayerMenu.class);
                            startActivity(intent);
                            finish();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
	    }	
	    /**
	     * Builds a Typeface from the bundled asset font on each call and applies it to the given
	     * view.
	     */
	    public void setFontTextView(TextView name)
		{
			Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/bloodlust.ttf");
			name.setTypeface(font);
		}
		/**
		 * Same as setFontTextView but with a different bundled font; it is used for the round
		 * banner.
		 */
		public void setFontTextViewExpanded(TextView name)
		{
			Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/cyrus.ttf");
			name.setTypeface(font);
		}
}
