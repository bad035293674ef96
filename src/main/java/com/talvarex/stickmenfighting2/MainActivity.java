/*
 * Opening screen of the game, locked to landscape. It loads an ad banner, then sizes and places an
 * intro image and two image buttons as fractions of the screen's pixel width and height. The left
 * button first shows a loading label and then opens SinglePlayerMenu, closing this activity. The
 * right button opens BluetoothChat and leaves this activity on the back stack.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	ImageButton multibtn, singlebtn, stickintro;
 	Button button1;
 	AdView adView;
 	int ratio;
 	float xdp, ydp;
 	TextView loading;
 	boolean shortcut = false;
 	ViewGroup.LayoutParams params;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_main);
		
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        getPreferences(MODE_PRIVATE);
		
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenDPIx = dm.widthPixels;
		int screenDPIy = dm.heightPixels;
		
		xdp = screenDPIx;
		ydp = screenDPIy;
		
		// Vertical offset in pixels that grows with how far the width-to-height ratio exceeds
		// 1.6666. For 1920x1080, (1.7778-1.6666)*1080*0.1 gives about 12. For 1280x800 it gives
		// about -5.3, which the int cast truncates toward zero to -5.
		ratio = (int) (((xdp/ydp)-1.6666f)*screenDPIy*0.1);
		
		loading = findViewById(R.id.textView1);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * getResources().getDisplayMetrics().density);
		// A negative position shifts the label left and up by 80% of the screen size, keeping it
		// out of view until a single-player click moves it back.
		loading.setX(-0.8f*xdp);
		loading.setY(-0.8f*ydp);
		
		stickintro = findViewById(R.id.stickintro);
		stickintro.setVisibility(ImageButton.VISIBLE);
		params = stickintro.getLayoutParams();
		params.width = (int) (0.27f*screenDPIx);
		params.height = (int) (0.3f*screenDPIx);
		stickintro.setLayoutParams(params);
		// Width 0.27 at x 0.365 centres the image horizontally: 0.365 + 0.27/2 = 0.5 of the screen
		// width.
		stickintro.setX(0.365f*screenDPIx);
		stickintro.setY(0.47f*screenDPIy+ratio);
		
        singlebtn = findViewById(R.id.singlebtn);
		params = singlebtn.getLayoutParams();
		params.width = (int) (0.35f*screenDPIx);
		params.height = (int) (0.29f*screenDPIx);
		singlebtn.setLayoutParams(params);
        // Both buttons are 0.35 of the width, so x 0.1 here and 0.55 for the other button leave a
        // 0.1 margin on each outer side.
        singlebtn.setX(0.1f*screenDPIx);
        singlebtn.setY(0.1f*screenDPIy);
        singlebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is brought on screen at the left edge, 80% of the way down, just
				// before this activity is finished.
				loading.setX(0); loading.setY(0.8f*ydp);
				startSinglePlayerMenu(v);
			}
		});
        
        multibtn = findViewById(R.id.multibtn);
		multibtn.setVisibility(ImageButton.VISIBLE);
		params = multibtn.getLayoutParams();
		params.width = (int) (0.35f*screenDPIx);
		params.height = (int) (0.29f*screenDPIx);
		multibtn.setLayoutParams(params);
        multibtn.setX((float) (0.55*screenDPIx));
        multibtn.setY((float) (0.1*screenDPIy));
        multibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this, BluetoothChat.class);
                startActivity(myIntent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void startSinglePlayerMenu(View view){
		// Finishing removes this screen from the back stack, so Back from the menu does not return
		// here.
		Intent intent = new Intent(this, SinglePlayerMenu.class); startActivity(intent); finish();
	}

	private void addShortcut() {
		//Adding shortcut for MainActivity 
		//on Home screen

	 Intent shortcutIntent = new Intent(getApplicationContext(),MainActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Stick Men Fighting 2");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent); 
	}
}
