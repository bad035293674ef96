/*
 * Turns this device into a landscape gamepad for a Bluetooth match. onCreate places nine image
 * buttons as fractions of the screen size, then createListeners makes each touch send a short text
 * command such as "*punch*" through sendMessage. The BluetoothChatService is taken from the
 * application object rather than created here, and its handler is switched to mHandler so
 * connection events reach this screen. Swipes seen by SimpleGestureFilter in dispatchTouchEvent
 * send speed-punch commands. A lost link, or "*exiting*" read from the peer, shows a toast and
 * returns to MainActivity.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MultiPlayerControl extends Activity implements SimpleGestureFilter.SimpleGestureListener {
	String difficulty="Easy";
	
	RelativeLayout layout;
	boolean hardKickTrue=false, hardPunchTrue = false, punchTrue=false, fight=false;
	long startLeftTap=0, startRightTap=0;

	/**
	 * Gates the state-change Log.i call in mHandler.
	 */
	private static final boolean D = true;

	Context context;
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * Values of msg.what that mHandler's switch matches, one case per constant.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

    /**
     * Receives every touch from dispatchTouchEvent and reports swipes back through onSwipe.
     */
    private SimpleGestureFilter detector;
	Float floor; float xdp, ydp;
	int ratio, player1color, player2color;
	TextView info;
	ImageButton left, right, punch, hardpunch, kick, hardkick, block, up, down;
	ViewGroup.LayoutParams params;
	
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2; 
	private static final String TAG = "BluetoothChat";

	private ListView mConversationView;
	
	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Array adapter for the conversation thread
	private ArrayAdapter<String> mConversationArrayAdapter;
	// String buffer for outgoing messages
	private StringBuffer mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	private BluetoothChatService mChatService = null;
	
	// Layout Views
	private TextView mTitle;
	private EditText mOutEditText;
	private Button mSendButton, connectDevices, makeDiscoverable, startButton;
	private RadioButton client, server;

	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_multi_control);
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  
	  context=this;
      // The activity serves both as the context and as the SimpleGestureListener that receives
      // swipes.
      detector = new SimpleGestureFilter(this,this);
      
      floor=0.3f;
      
      layout=findViewById(R.id.layout);
      layout.setDrawingCacheEnabled(false);
      
      info=findViewById(R.id.info);
      mOutStringBuffer = new StringBuffer("");

      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      int screenDPIx = dm.widthPixels;
      int screenDPIy = dm.heightPixels;
      
      xdp = screenDPIx;
      ydp = screenDPIy;
      
      // Computed the same way as in MainActivity: ((width/height)-1.6666)*height*0.1, for example
      // 12 for 1920x1080 and -5 for 1280x800. Below, it shifts the two button rows in opposite
      // directions.
      ratio = (int) (((xdp/ydp)-1.6666f)*screenDPIy*0.1);
      
      info.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	  // Text size is 6.7% of the pixel width, about 129 px on a 1920-wide screen, so the two-line
	  // message scales with the display.
	  info.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDPIx*0.067f);
	  setFontTextViewExpanded(info);
	  info.setText("You use this device as a controller. \n Watch the server screen to see the action.");
	  info.setShadowLayer(0.01f, 2, 2, getResources().getColor(R.color.red));
      // Measuring without a size limit gives the text's natural size. The next line uses it to
      // centre the text horizontally and to place its top at one seventh of the free vertical
      // space.
      info.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	  info.setX((xdp-info.getMeasuredWidth())/2); info.setY((ydp-info.getMeasuredHeight())/7);
	  info.setTextColor(getResources().getColor(R.color.black));
	  
	  // Direction pad: left at x 0 and right at 0.2 of the width share a row at 0.68 of the
	  // height. Up sits above at 0.56 and down below at 0.78, both near x 0.115, between them. All
	  // four subtract ratio, so on wider screens the pad moves up.
	  left=findViewById(R.id.left); left.setDrawingCacheEnabled(true); left.setAdjustViewBounds(true); left.setX(0*screenDPIx); left.setY(0.68f*screenDPIy-ratio);
      // Sizes are written into the view's own layout params object without calling
      // setLayoutParams. They take effect because the first layout pass runs after onCreate.
      params = left.getLayoutParams();params.width = (int) (0.13f*screenDPIx);params.height = (int) (0.122f*screenDPIx);
	  
	  right=findViewById(R.id.right); right.setDrawingCacheEnabled(true); right.setAdjustViewBounds(true); right.setX((0.2f)*screenDPIx); right.setY(0.68f*screenDPIy-ratio);
      params = right.getLayoutParams();params.width = (int) (0.135f*screenDPIx);params.height = (int) (0.118f*screenDPIx);
	  
	  up=findViewById(R.id.up); up.setDrawingCacheEnabled(true); up.setAdjustViewBounds(true); up.setX(0.1145f*screenDPIx); up.setY(0.56f*screenDPIy-ratio);
      params = up.getLayoutParams();params.width = (int) (0.1f*screenDPIx);params.height = (int) (0.13f*screenDPIx);

	  down=findViewById(R.id.down); down.setDrawingCacheEnabled(true); down.setAdjustViewBounds(true); down.setX(0.1155f*screenDPIx); down.setY(0.78f*screenDPIy-ratio);
      params = down.getLayoutParams();params.width = (int) (0.1f*screenDPIx);params.height = (int) (0.13f*screenDPIx);
	  	  
	  // The attack row sits at 0.7 of the height plus ratio, the opposite sign to the pad, so on
	  // wider screens it moves down. Buttons 0.11 of the width wide start at 0.36 and step by
	  // 0.13: 0.36, 0.49, 0.62, 0.75, 0.88, so block ends at 0.99 of the width.
	  punch=findViewById(R.id.punch); punch.setDrawingCacheEnabled(true); punch.setAdjustViewBounds(true); punch.setX((0.36f)*screenDPIx); punch.setY(0.7f*screenDPIy+ratio);
      params = punch.getLayoutParams();params.width = (int) (0.11f*screenDPIx); params.height = (int) (0.11f*screenDPIx);		  
	  
	  // 0.37+0.12 gives 0.49, the same x as 0.36+0.13.
	  hardpunch=findViewById(R.id.hardpunch); hardpunch.setDrawingCacheEnabled(true); hardpunch.setAdjustViewBounds(true); hardpunch.setX((0.37f+0.12f)*screenDPIx); hardpunch.setY(0.7f*screenDPIy+ratio);
      params = hardpunch.getLayoutParams();params.width = (int) (0.11f*screenDPIx); params.height = (int) (0.11f*screenDPIx);	  

	  kick=findViewById(R.id.kick); kick.setDrawingCacheEnabled(true); kick.setAdjustViewBounds(true); kick.setX((0.36f+0.13f+0.13f)*screenDPIx); kick.setY(0.7f*screenDPIy+ratio);
      params = kick.getLayoutParams();params.width = (int) (0.11f*screenDPIx); params.height = (int) (0.11f*screenDPIx);		  

	  hardkick=findViewById(R.id.hardkick); hardkick.setDrawingCacheEnabled(true); hardkick.setAdjustViewBounds(true); hardkick.setX((0.36f+0.13f+0.13f+0.13f)*screenDPIx); hardkick.setY(0.7f*screenDPIy+ratio);
      params = hardkick.getLayoutParams();params.width = (int) (0.11f*screenDPIx); params.height = (int) (0.11f*screenDPIx);		  
	  	  
	  block=findViewById(R.id.block); block.setDrawingCacheEnabled(true); block.setAdjustViewBounds(true); block.setX((0.36f+0.13f+0.13f+0.13f+0.13f)*screenDPIx); block.setY(0.7f*screenDPIy+ratio);
      params = block.getLayoutParams();params.width = (int) (0.11f*screenDPIx); params.height = (int) (0.11f*screenDPIx);	
	  
  	  createListeners();
      // Use the chat service shared through the application object
      mChatService = ((cBaseApplication) getApplicationContext()).mChatService;
      // Replaces the previous screen's handler, so from now on state changes and received bytes
      // are delivered to mHandler on the main thread.
      mChatService.setHandler(mHandler);
	 }

	 @Override
    public boolean dispatchTouchEvent(MotionEvent me){
       // The super call dispatches to the buttons first, then the same event goes to the gesture
       // detector, so a swipe that starts on a button is still seen. The result of super is
       // ignored and false is returned every time.
       super.dispatchTouchEvent(me);
       
       detector.onTouchEvent(me);

       return false;
    }

	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case BluetoothChatService.STATE_CONNECTED:
					if(mTitle==null) break; // the controller has none of the lobby's views
					mTitle.setText(R.string.title_connected_to);
					mTitle.append(mConnectedDeviceName);
					mConversationArrayAdapter.clear();
					server.setClickable(true);
					client.setClickable(true);
					startButton.setClickable(false);

					break;
				case BluetoothChatService.STATE_CONNECTING:
					mTitle.setText(R.string.title_connecting);
					break;
				// Both falling back to listening and having no connection count as a lost link. No
				// reconnection is tried on this screen; it returns to the start screen and
				// finishes.
				case BluetoothChatService.STATE_LISTEN:
				case BluetoothChatService.STATE_NONE:
					Toast.makeText(context, "Connection lost", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(MultiPlayerControl.this, MainActivity.class); startActivity(intent); finish();
					break;
				}
				break;
			case MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				String writeMessage = new String(writeBuf);
				break;
			case MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf, 0, msg.arg1);
				if(readMessage.equals("*exiting*")){
				Toast.makeText(context, "Connection lost", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(MultiPlayerControl.this, MainActivity.class); startActivity(intent); finish();
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "Connected to "
						+ mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
    /**
     * Sends a message.
     * @param message  A string of text to send.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
            // When not connected, the command is dropped rather than queued, and a toast is shown
            // for each attempt.
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BluetoothChatService to write
            byte[] send = message.getBytes();
            mChatService.write(send);

            // Reset out string buffer to zero
            mOutStringBuffer.setLength(0);
        }
    }
	
	/**
	 * Attaches one touch listener per button. Left, right, block and down send a "_pressed"
	 * command on touch down and a "_released" one on lift, so the receiver can hold the action in
	 * between. Punch, hard punch, kick, hard kick and up send a single command on touch down only.
	 */
	public void createListeners(){
	    right.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*right_pressed*");
		         }
			     if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 sendMessage("*right_released*");
			     }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    left.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*left_pressed*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			        	 sendMessage("*left_released*");
			         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    block.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*block_pressed*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 sendMessage("*block_released*");
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    punch.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*punch*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    hardpunch.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*hard_punch*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });	    
	    kick.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*kick*");
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    hardkick.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*hard_kick*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    up.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*up_pressed*");
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	    down.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
		        	 sendMessage("*down_pressed*");
		         }
		         if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
		        	 sendMessage("*down_released*");
		         }
		         return false;//return true if you want the event to be 'consumed', otherwise return false.
		     }
		  });
	}
	
	//removes all touch listeners from the controls
	public void removeListeners(){
		// Undoes createListeners for all nine buttons, after which touches on them send nothing;
		// calling createListeners again restores them.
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

	@Override
	public boolean onCreateOptionsMenu(Menu m) {
	  // Returning true lets the inflated menu be shown.
	  getMenuInflater().inflate(R.menu.single_player, m);
	  return true;
	 }

	@Override
	public void onPause() {
		  super.onPause();
		  // Requests a garbage collection whenever the screen leaves the foreground; the runtime
		  // treats this only as a hint.
		  System.gc();
		 }

	@Override
	public void onResume() {
	  super.onResume();
	 }
	
	public void finishAct(){finish(); }
	
	 /**
	  * Replaces the bar's progress drawable with three horizontal gradient layers: a full-width
	  * background, a secondary layer and a primary layer. Each is wrapped in a left-anchored
	  * ClipDrawable, so the ProgressBar reveals it by level. The fg1 colours form the primary bar,
	  * set from value1, and the fg2 colours form the secondary layer.
	  */
	 public void setColours(ProgressBar progressBar, int bgCol1, int bgCol2, int fg1Col1, int fg1Col2, int value1, int fg2Col1, int fg2Col2, int value2){
			    // Progress Bar Background Color
			    GradientDrawable.Orientation fgGradDirection = GradientDrawable.Orientation.RIGHT_LEFT;
			    GradientDrawable.Orientation bgGradDirection = GradientDrawable.Orientation.RIGHT_LEFT;


			    GradientDrawable gradientDrawablebg; 
			    gradientDrawablebg = new GradientDrawable(
			     bgGradDirection, new int[] {bgCol1, bgCol2});
			    gradientDrawablebg.setShape(GradientDrawable.RECTANGLE); 
			    gradientDrawablebg.setCornerRadius(5);
			    ClipDrawable bgclip = new ClipDrawable(gradientDrawablebg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			    // Level 10000 is the ClipDrawable maximum, so the background is never clipped.
			    bgclip.setLevel(10000);


			    // Progress Bar Foreground Color
			    GradientDrawable gradientDrawablefg2; 
			    gradientDrawablefg2 = new GradientDrawable(
			     fgGradDirection, new int[] {fg2Col1, fg2Col2});
			    gradientDrawablefg2.setShape(GradientDrawable.RECTANGLE);
			    gradientDrawablefg2.setCornerRadius(5);
			    ClipDrawable fg2clip = new ClipDrawable(gradientDrawablefg2, Gravity.LEFT, ClipDrawable.HORIZONTAL);




			    GradientDrawable gradientDrawablefg1; 
			    gradientDrawablefg1 = new GradientDrawable(
			     fgGradDirection, new int[] {fg1Col1, fg1Col2});
			    gradientDrawablefg1.setShape(GradientDrawable.RECTANGLE);
			    gradientDrawablefg1.setCornerRadius(5);
			    ClipDrawable fg1clip = new ClipDrawable(gradientDrawablefg1, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			    //Setting all the stuff up
			     Drawable[] progressDrawables = {bgclip,fg2clip,fg1clip};
			     LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);

			     // These ids tell the ProgressBar which layer is background, secondary progress
			     // and progress. They match the array order, so the primary bar is drawn last, on
			     // top.
			     progressLayerDrawable.setId(0,android.R.id.background);
			     progressLayerDrawable.setId(1,android.R.id.secondaryProgress);
			     progressLayerDrawable.setId(2,android.R.id.progress);

			     // The new drawable has no bounds until the next layout, so the old bounds are
			     // copied over to draw it at the right size at once.
			     Rect bounds = progressBar.getProgressDrawable().getBounds();
			     progressBar.setProgressDrawable(progressLayerDrawable);
			     progressBar.getProgressDrawable().setBounds(bounds);
			    
			    //Setting the progress itself so you can see it at start
			     if(value1==0){progressBar.setProgress(1);}else{progressBar.setProgress(0);}
			     progressBar.setProgress(value1);
			     progressBar.invalidate();  
			 }
    
	public void finishYourself(){finish();}	

    @Override
	 public void onBackPressed() {
		// Back opens a confirmation instead of closing; NO only dismisses the dialog.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Are you sure you want to exit?");
		builder1.setNeutralButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
						
					}
				});

		// here we set the dialog messages - Exit and cancel the dialog
		builder1.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {	
						// The peer is told first. If the link is already down, sendMessage only
						// shows a toast, and the return to MainActivity happens either way.
						sendMessage("*exited*");
						startMainActivity();
						
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		 
		alert11.show();		
    }
	
	public void startMainActivity(){
		// finish removes the controller from the back stack; the gc call is only a request to the
		// runtime.
		Intent intent = new Intent(this, MainActivity.class); startActivity(intent); finish(); System.gc();
	}

  	@Override
  	public void onSwipe(int direction) {
  	        // Only left and right swipes send commands; any other direction from
  	        // SimpleGestureFilter is ignored.
  	        switch (direction) {
  	            case SimpleGestureFilter.SWIPE_LEFT :  sendMessage("*speed_punch_left*");
  	                                                  break;
  	            case SimpleGestureFilter.SWIPE_RIGHT :  sendMessage("*speed_punch_right*");
  	                                                  break;
  	        }
  	    }

  	  /**
  	   * Double taps send nothing; the method is here to satisfy SimpleGestureListener.
  	   */
  	  @Override
  	    public void onDoubleTap() {
  	    }
  	  
  	    /**
  	     * Loads the typeface from the app's assets on every call; setFontTextViewExpanded below is
  	     * the variant used for the info text.
  	     */
  	    public void setFontTextView(TextView name){
  			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/bloodlust.ttf");  
  			name.setTypeface(font);	
  		}
  	    
  	    public void setFontTextViewExpanded(TextView name){
  			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/cyrus.ttf");  
  			name.setTypeface(font);	
  		}
}
