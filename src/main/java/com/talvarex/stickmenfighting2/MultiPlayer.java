/*
 * Runs one Bluetooth two-player fight in landscape, with the local fighter steered by on-screen
 * buttons and swipes and the opponent steered by text commands from the peer device. onCreate
 * sizes and places every view as a fraction of the screen's pixel size, picks the arena
 * background, video and fighter tints from the launching intent, then builds an Actions2 engine
 * and hands the shared chat service this activity's handler. Button listeners and onSwipe call
 * into act, while mHandler decodes each incoming read and calls the same kinds of moves on
 * act.act2. onPause, onBackPressed and the exit paths stop music, clear pending engine callbacks
 * and drop references before the activity finishes.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.VideoView;

/**
 * The activity is its own gesture listener, so the SimpleGestureFilter built in onCreate reports
 * swipes and double taps back to onSwipe and onDoubleTap.
 */
public class MultiPlayer extends Activity implements SimpleGestureFilter.SimpleGestureListener {
    ImageButton player1;
    ImageButton player2;
    TextView fightInfo1;
    TextView fightInfo2;

    ImageButton transition;
    ImageButton fireball;
    ImageButton fireball2;
    ImageButton blood1;
    ImageButton blood2;
    ImageButton lifefill;
    ImageButton lifeframe;
    ImageButton lifefill2;
    ImageButton lifeframe2;
    ImageButton left;
    ImageButton right;
    ImageButton up;
    ImageButton down;
    ImageButton punch;
    ImageButton hardpunch;
    ImageButton kick;
    ImageButton hardkick;
    ImageButton block;
    /**
     * Fraction of the screen height used as the fighters' resting Y position before ratio is
     * added; onCreate sets it to 0.3 and passes it to Actions2.
     */
    Float floor;
    Context context;
    RelativeLayout layout;
    ViewGroup.LayoutParams params;
    /**
     * Hold the display width and height in pixels, copied from DisplayMetrics in onCreate; every
     * position and size below is a fraction of one of these.
     */
    float xdp;
    float ydp;
    String difficulty = "Easy";
    ProgressBar stamina;
    ProgressBar fireStamina;
    ProgressBar stamina2;
    ProgressBar fireStamina2;
    /**
     * Pixel correction derived from how much wider than 5:3 the screen is; it is positive on wider
     * screens, negative on narrower ones, and is added to or subtracted from many sizes and Y
     * positions.
     */
    int ratio;
    boolean hardKickTrue = false;
    boolean hardPunchTrue = false;
    boolean punchTrue = false;
    boolean fight = false;
    ImageButton cup1;
    ImageButton cup2;
    ImageButton acup1;
    ImageButton acup2;
    VideoView videoView;
    TextView info;
    MediaPlayer mediaPlayer;
    long startLeftTap = 0;
    long startRightTap = 0;
    Uri uri;

    /**
     * Receives every touch from dispatchTouchEvent and turns horizontal flings into onSwipe calls.
     */
    private SimpleGestureFilter detector;
    // Debugging
    private static final String TAG = "BluetoothChat";
    /**
     * When true, state changes reported by the chat service are written to the log under TAG.
     */
    private static final boolean D = true;

    // Message types sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothChatService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Layout Views
    private TextView mTitle;
    private ListView mConversationView;
    private EditText mOutEditText;
    private Button mSendButton;
    private Button startButton;
    private RadioButton server;
    private Button connectDevices;
    private RadioButton client;
    private Button makeDiscoverable;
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
    /**
     * Game engine for the left-hand local fighter; its act2 field is the opponent that only remote
     * commands move in this class.
     */
    Actions2 act;
    /**
     * Tint colours for the two fighters; they stay 0 when the intent has no extras or names a
     * colour not listed in onCreate.
     */
    int player1color;
    int player2color;

    /**
     * Builds the whole fight screen in one pass: finds views, scales and positions them from the
     * screen's pixel size, applies the map and colours chosen in the intent, starts the engine and
     * music, wires the buttons and finally attaches mHandler to the shared chat service. The order
     * matters because Actions2 needs the views already found and tinted colours already read, and
     * createListeners needs every button looked up first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        // Landscape is requested before any layout maths, but the metrics read below still reflect
        // the current window, so the proportions assume width is the long side.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Passing this twice makes the activity both the context and the listener for swipe
        // callbacks.
        detector = new SimpleGestureFilter(this, this);

        videoView = findViewById(R.id.videoView);
        // Outgoing buffer that sendMessage clears after each write.
        mOutStringBuffer = new StringBuffer("");
        context = this;
        // Resting height for both fighters, as 30% of the screen height before ratio is added.
        floor = 0.3f;
        layout = findViewById(R.id.layout);
        layout.setDrawingCacheEnabled(false);
        info = findViewById(R.id.info);
        fightInfo1 = findViewById(R.id.fightinfo1);
        fightInfo2 = findViewById(R.id.fightinfo2);
        transition = findViewById(R.id.transition);
        // The transition overlay starts fully transparent and removed from layout, so it neither
        // shows nor takes space until something else changes it.
        transition.getBackground().setAlpha(0);
        transition.setVisibility(View.GONE);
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
        stamina2 = findViewById(R.id.stamina2);
        fireStamina2 = findViewById(R.id.fireStamina2);

        // Raw pixel size of the default display; the rest of onCreate lays everything out by hand
        // from these two numbers rather than from the XML sizes.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenDPIx = dm.widthPixels;
        int screenDPIy = dm.heightPixels;
        xdp = screenDPIx;
        ydp = screenDPIy;
        // Example: a 1920x1080 screen gives 1.7778 - 1.6666 = 0.1112, times 1080 times 0.1 = 12.0,
        // so ratio = 12; a 1280x800 screen gives -0.0666 * 800 * 0.1 = -5.33, truncated toward
        // zero to -5. A 5:3 screen gives 0.
        ratio = (int) (((xdp / ydp) - 1.6666f) * screenDPIy * 0.1);

        info.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The heading's text size is 9% of screen width in pixels, so a 1920-pixel-wide screen
        // gets text about 173 pixels tall.
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.09f * screenDPIx);
        setFontTextViewExpanded(info);
        info.setShadowLayer(0.01f, 2, 2, 0xffc70000);
        // Measuring with unspecified constraints yields the text's natural width, which the next
        // line needs to centre the view horizontally before the first real layout pass.
        info.measure(0, 0);
        // This way it's centered on the screen
        info.setX(xdp / 2.0f - info.getMeasuredWidth() / 2);
        info.setY(ydp / 11.0f);
        info.setTextColor(getResources().getColor(R.color.white));

        fightInfo1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fightInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.075f * screenDPIx);
        setFontTextView(fightInfo1);
        fightInfo1.setShadowLayer(0.02f, 0, 3, 0xffc70000);
        fightInfo1.measure(0, 0);
        fightInfo1.setX(0.015f * xdp);
        // Both side labels sit at the same height: the space left after the label's own height,
        // divided by 3.5.
        fightInfo1.setY((ydp - fightInfo1.getMeasuredHeight()) / 3.5f);
        fightInfo1.setTextColor(getResources().getColor(R.color.white));
        fightInfo1.setVisibility(View.INVISIBLE);

        fightInfo2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fightInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.075f * screenDPIx);
        setFontTextView(fightInfo2);
        fightInfo2.setShadowLayer(0.02f, 0, 3, 0xffc70000);
        fightInfo2.measure(0, 0);
        // Right-aligns the second label with the same 1.5% margin the first uses on the left: x =
        // width - margin - measured label width.
        fightInfo2.setX(xdp - (0.015f * xdp) - fightInfo2.getMeasuredWidth());
        fightInfo2.setY((ydp - fightInfo2.getMeasuredHeight()) / 3.5f);
        fightInfo2.setTextColor(getResources().getColor(R.color.white));
        fightInfo2.setVisibility(View.INVISIBLE);

        // The single params field is reused for each view in turn, so every block must fetch the
        // view's own layout params before changing width and height.
        params = fireStamina.getLayoutParams();
        params.width = (int) (0.2f * screenDPIx);
        params.height = (int) (0.015f * screenDPIx);
        fireStamina.setX(0.018f * screenDPIx);
        fireStamina.setY(0.18f * screenDPIy);
        fireStamina.setLayoutParams(params);
        // Both bars start full at 100, with a red-orange gradient for the fire bar and a blue one
        // for the stamina bar below it.
        setColours(fireStamina, Color.WHITE, Color.WHITE, 0xffff3300, 0xffffc5ac, 100, Color.RED, Color.WHITE, 100);

        params = stamina.getLayoutParams();
        params.width = (int) (0.2f * screenDPIx);
        params.height = (int) (0.015f * screenDPIx);
        stamina.setX(0.018f * screenDPIx);
        stamina.setY(0.22f * screenDPIy);
        stamina.setLayoutParams(params);
        setColours(stamina, Color.WHITE, Color.WHITE, 0xff0077ff, 0xffc9ddff, 100, Color.RED, Color.WHITE, 100);


        params = fireStamina2.getLayoutParams();
        params.width = (int) (0.2f * screenDPIx);
        params.height = (int) (0.015f * screenDPIx);
        // Mirrors the left bars: 0.2 of width plus the 0.018 margin puts the left edge at 0.782 of
        // width, so the right edge lands at 0.982, leaving the same 1.8% gap at the screen's right
        // side.
        fireStamina2.setX(screenDPIx - 0.218f * screenDPIx);
        fireStamina2.setY(0.18f * screenDPIy);
        fireStamina2.setLayoutParams(params);
        setColours(fireStamina2, Color.WHITE, Color.WHITE, 0xffff3300, 0xffffc5ac, 100, Color.RED, Color.WHITE, 100);

        params = stamina2.getLayoutParams();
        params.width = (int) (0.2f * screenDPIx);
        params.height = (int) (0.015f * screenDPIx);
        stamina2.setX(screenDPIx - 0.218f * screenDPIx);
        stamina2.setY(0.22f * screenDPIy);
        stamina2.setLayoutParams(params);
        setColours(stamina2, Color.WHITE, Color.WHITE, 0xff0077ff, 0xffc9ddff, 100, Color.RED, Color.WHITE, 100);

        // Turning off bounds adjustment lets the life images be stretched to the exact width and
        // height set below instead of keeping their aspect ratio.
        lifefill.setAdjustViewBounds(false);
        lifeframe.setAdjustViewBounds(false);
        lifefill.setX(0.018f * screenDPIx);
        lifeframe.setX(0.018f * screenDPIx);
        lifefill.setY(0.03f * screenDPIy);
        lifeframe.setY(0.03f * screenDPIy);

        params = lifefill.getLayoutParams();
        params.width = (int) (0.4f * screenDPIx);
        params.height = (int) (0.041f * screenDPIx);
        lifefill.setLayoutParams(params);

        params = lifeframe.getLayoutParams();
        params.width = (int) (0.4f * screenDPIx);
        params.height = (int) (0.041f * screenDPIx);
        lifeframe.setLayoutParams(params);

        lifefill2.setAdjustViewBounds(false);
        lifeframe2.setAdjustViewBounds(false);
        // 0.582 + 0.4 = 0.982 of width, so the second life bar ends 1.8% from the right edge,
        // matching the first bar's left margin.
        lifefill2.setX(0.582f * screenDPIx);
        lifeframe2.setX(0.582f * screenDPIx);
        lifefill2.setY(0.03f * screenDPIy);
        lifeframe2.setY(0.03f * screenDPIy);


        params = lifefill2.getLayoutParams();
        params.width = (int) (0.4f * screenDPIx);
        params.height = (int) (0.041f * screenDPIx);
        lifefill2.setLayoutParams(params);

        params = lifeframe2.getLayoutParams();
        params.width = (int) (0.4f * screenDPIx);
        params.height = (int) (0.041f * screenDPIx);
        lifeframe2.setLayoutParams(params);

        // Map and colour choices come only from the launching intent; without extras the
        // background stays as in the layout and both tints stay 0.
        Bundle extras = getIntent().getExtras();
        difficulty = "Easy";
        if (extras != null) {
            String value = extras.getString("map");
            // Only the first two map names are chained with else-if; the rest are separate checks,
            // but since each compares against a different literal at most one branch runs.
            if (value.equals("Plain White")) {
                layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            } else if (value.equals("Forrest")) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.arena1));
            }
            if (value.equals("Desert")) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.desert));
            }
            if (value.equals("Night")) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.night));
            }
            if (value.equals("Scorched Earth")) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorchedearth));
            }
            if (value.equals("Dojo")) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dojotablet));
            }
            // Animated maps do not set a background drawable; they show the video view and store a
            // resource URI built from the package name and raw resource id for playback below.
            if (value.equals("Green Field(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.green_field);
            }
            if (value.equals("Snow(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.snow);
            }
            if (value.equals("Flight(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.flight);
            }
            if (value.equals("Metal(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.metal);
            }
            if (value.equals("Matrix(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.matrix);
            }
            if (value.equals("Red Tunnel(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.redtunnel);
            }
            if (value.equals("Celestial(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.celestial);
            }
            if (value.equals("Particles(Animated)")) {
                videoView.setVisibility(View.VISIBLE);
                uri =
                        Uri.parse("android.resource://" + getPackageName()
                                + "/" + R.raw.particles);
            }


            // A URI exists only when an animated map was chosen; otherwise the video view is
            // hidden so a static background shows.
            if (uri != null) {
                videoView.setVideoURI(uri);
                videoView.start();

                // Restarting on completion makes the background video loop indefinitely.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    public void onCompletion(MediaPlayer mp) {

                        videoView.start();
                    }
                });
            } else {
                videoView.setVisibility(View.GONE);
            }


            // Each fighter's colour name is mapped to an opaque ARGB value; a name that matches
            // none of these leaves the colour at 0.
            String color1 = extras.getString("player1color");
            String color2 = extras.getString("player2color");
            if (color1.equals("Black")) {
                player1color = Color.argb(255, 0, 0, 0);
            }
            if (color1.equals("White")) {
                player1color = Color.argb(255, 255, 255, 255);
            }
            if (color1.equals("Grey")) {
                player1color = Color.argb(255, 205, 201, 201);
            }
            if (color1.equals("Red")) {
                player1color = Color.argb(255, 255, 0, 0);
            }
            if (color1.equals("Green")) {
                player1color = Color.argb(255, 0, 255, 0);
            }
            if (color1.equals("Blue")) {
                player1color = Color.argb(255, 0, 0, 255);
            }
            if (color1.equals("Yellow")) {
                player1color = Color.argb(255, 255, 255, 0);
            }
            if (color1.equals("Violet")) {
                player1color = Color.argb(255, 218, 112, 214);
            }


            if (color2.equals("Black")) {
                player2color = Color.argb(255, 0, 0, 0);
            }
            if (color2.equals("White")) {
                player2color = Color.argb(255, 255, 255, 255);
            }
            if (color2.equals("Red")) {
                player2color = Color.argb(255, 255, 0, 0);
            }
            if (color2.equals("Grey")) {
                player2color = Color.argb(255, 205, 201, 201);
            }
            if (color2.equals("Green")) {
                player2color = Color.argb(255, 0, 255, 0);
            }
            if (color2.equals("Blue")) {
                player2color = Color.argb(255, 0, 0, 255);
            }
            // Player two's Yellow uses green 220 rather than 255, so the two fighters get slightly
            // different yellows when both pick it.
            if (color2.equals("Yellow")) {
                player2color = Color.argb(255, 255, 220, 0);
            }
            if (color2.equals("Violet")) {
                player2color = Color.argb(255, 218, 112, 214);
            }

        }

        // The engine receives the views, colours, floor, ratio and screen size it needs to animate
        // both fighters, plus only the left-hand stamina bars; the right-hand bars are read
        // directly in mHandler when gating the opponent's special moves.
        act = new Actions2(this, player1, player2, player1color, player2color, fireball, fireball2, blood1, blood2, floor, ratio, xdp, ydp, lifefill, lifefill2, stamina, fireStamina);
        // The engine's movement routines are started here, after construction and before the
        // button listeners exist.
        act.doMove();
        act.moveForward();
        // Music creation is posted to the main thread's queue so it runs after onCreate returns
        // rather than delaying the screen setup.
        final Handler h = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // The null check keeps a second player from being created if the runnable ever
                // runs while music already exists.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.stickmen);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setVolume(1F, 1F);
                            mediaPlayer.start();

                        }
                    });
                }
            }
        };

        // Queues the music runnable once.
        h.post(r);


        // The four cup icons are sized, placed near the top and hidden; the left pair sits under
        // player one's bars and the right pair under player two's.
        params = cup1.getLayoutParams();
        cup1.setAdjustViewBounds(true);
        params.width = (int) (0.03f * screenDPIx);
        params.height = (int) (0.035f * screenDPIx);
        cup1.setX(0.0282f * screenDPIx);
        cup1.setY(0.1f * screenDPIy);
        cup1.setLayoutParams(params);
        cup1.setVisibility(View.GONE);

        params = cup2.getLayoutParams();
        cup2.setAdjustViewBounds(true);
        params.width = (int) (0.03f * screenDPIx);
        params.height = (int) (0.035f * screenDPIx);
        cup2.setX(0.0652f * screenDPIx);
        cup2.setY(0.1f * screenDPIy);
        cup2.setLayoutParams(params);
        cup2.setVisibility(View.GONE);

        params = acup1.getLayoutParams();
        acup1.setAdjustViewBounds(true);
        params.width = (int) (0.03f * screenDPIx);
        params.height = (int) (0.035f * screenDPIx);
        // Mirrors cup1: cup1 spans 0.0282 to 0.0582 of width, and acup1 starts at width - 0.0582
        // of width, so its right edge is 0.0282 of width from the screen's right side; acup2
        // mirrors cup2 the same way with 0.0652 and 0.0952.
        acup1.setX(screenDPIx - 0.0582f * screenDPIx);
        acup1.setY(0.1f * screenDPIy);
        acup1.setLayoutParams(params);
        acup1.setVisibility(View.GONE);

        params = acup2.getLayoutParams();
        acup2.setAdjustViewBounds(true);
        params.width = (int) (0.03f * screenDPIx);
        params.height = (int) (0.035f * screenDPIx);
        acup2.setX(screenDPIx - 0.0952f * screenDPIx);
        acup2.setY(0.1f * screenDPIy);
        acup2.setLayoutParams(params);
        acup2.setVisibility(View.GONE);

        // Example for 1920x1080 with ratio 12: height 0.55 * 1080 + 12 = 606, width 0.34 * 1080 +
        // 12 = 379, and Y = 0.3 * 1080 + 12 = 336; the width is also derived from screen height so
        // the figure keeps its shape.
        player1.setAdjustViewBounds(true);
        player1.setMinimumHeight((int) (0.55f * screenDPIy + ratio));
        player1.setMaxHeight((int) (0.55f * screenDPIy + ratio));
        player1.setX(0.2f * screenDPIx);
        player1.setY(floor * screenDPIy + ratio);
        params = player1.getLayoutParams();
        params.height = (int) (0.55f * screenDPIy + ratio);
        params.width = (int) (0.34f * screenDPIy + ratio);
        player1.setLayoutParams(params);
        player2.setAdjustViewBounds(true);
        player2.setX(0.6f * screenDPIx);
        player2.setY(floor * screenDPIy + ratio);
        // The colour filter tints the fighter images with the chosen colours.
        player1.setColorFilter(player1color);
        player2.setColorFilter(player2color);
        // Player two's size is set by changing the params object the view already holds, without a
        // setLayoutParams call.
        params = player2.getLayoutParams();
        params.height = (int) (0.55f * screenDPIy + ratio);
        params.width = (int) (0.34f * screenDPIy + ratio);


        // Fireball sizes also come from screen height plus ratio, like the fighters.
        fireball.setAdjustViewBounds(true);
        params = fireball.getLayoutParams();
        params.height = (int) (0.1f * screenDPIy + ratio);
        params.width = (int) (0.171f * screenDPIy + ratio);

        fireball2.setAdjustViewBounds(true);
        params = fireball2.getLayoutParams();
        params.height = (int) (0.1f * screenDPIy + ratio);
        params.width = (int) (0.171f * screenDPIy + ratio);

        // The direction pad subtracts ratio from its Y positions while the attack row adds it, so
        // on wide screens the pad moves up and the attack row moves down.
        left = findViewById(R.id.left);
        left.setDrawingCacheEnabled(true);
        left.setAdjustViewBounds(true);
        left.setX(0.0f * screenDPIx);
        left.setY(0.68f * screenDPIy - ratio);
        params = left.getLayoutParams();
        params.width = (int) (0.13f * screenDPIx);
        params.height = (int) (0.122f * screenDPIx);

        right = findViewById(R.id.right);
        right.setDrawingCacheEnabled(true);
        right.setAdjustViewBounds(true);
        right.setX(0.2f * screenDPIx);
        right.setY(0.68f * screenDPIy - ratio);
        params = right.getLayoutParams();
        params.width = (int) (0.135f * screenDPIx);
        params.height = (int) (0.118f * screenDPIx);


        up = findViewById(R.id.up);
        up.setDrawingCacheEnabled(true);
        up.setAdjustViewBounds(true);
        up.setX(0.1145f * screenDPIx);
        up.setY(0.56f * screenDPIy - ratio);
        params = up.getLayoutParams();
        params.width = (int) (0.1f * screenDPIx);
        params.height = (int) (0.13f * screenDPIx);

        down = findViewById(R.id.down);
        down.setDrawingCacheEnabled(true);
        down.setAdjustViewBounds(true);
        down.setX(0.1155f * screenDPIx);
        down.setY(0.78f * screenDPIy - ratio);
        params = down.getLayoutParams();
        params.width = (int) (0.1f * screenDPIx);
        params.height = (int) (0.13f * screenDPIx);

        // The attack buttons sit in a row at 0.13 of width apart (0.36, 0.49, 0.62, 0.75, 0.88),
        // each 0.11 wide, leaving a 0.02 gap between them and the block button ending at 0.99 of
        // width.
        punch = findViewById(R.id.punch);
        punch.setDrawingCacheEnabled(true);
        punch.setAdjustViewBounds(true);
        punch.setX(0.360f * screenDPIx);
        punch.setY(0.760f * screenDPIy + ratio);
        params = punch.getLayoutParams();
        params.width = (int) (0.11f * screenDPIx);
        params.height = (int) (0.11f * screenDPIx);


        hardpunch = findViewById(R.id.hardpunch);
        hardpunch.setDrawingCacheEnabled(true);
        hardpunch.setAdjustViewBounds(true);
        hardpunch.setX(0.490f * screenDPIx);
        hardpunch.setY(0.760f * screenDPIy + ratio);
        params = hardpunch.getLayoutParams();
        params.width = (int) (0.11f * screenDPIx);
        params.height = (int) (0.11f * screenDPIx);

        kick = findViewById(R.id.kick);
        kick.setDrawingCacheEnabled(true);
        kick.setAdjustViewBounds(true);
        kick.setX(0.620f * screenDPIx);
        kick.setY(0.760f * screenDPIy + ratio);
        params = kick.getLayoutParams();
        params.width = (int) (0.11f * screenDPIx);
        params.height = (int) (0.11f * screenDPIx);


        hardkick = findViewById(R.id.hardkick);
        hardkick.setDrawingCacheEnabled(true);
        hardkick.setAdjustViewBounds(true);
        hardkick.setX(0.750f * screenDPIx);
        hardkick.setY(0.760f * screenDPIy + ratio);
        params = hardkick.getLayoutParams();
        params.width = (int) (0.11f * screenDPIx);
        params.height = (int) (0.11f * screenDPIx);


        block = findViewById(R.id.block);
        block.setDrawingCacheEnabled(true);
        block.setAdjustViewBounds(true);
        block.setX(0.880f * screenDPIx);
        block.setY(0.760f * screenDPIy + ratio);
        params = block.getLayoutParams();
        params.width = (int) (0.11f * screenDPIx);
        params.height = (int) (0.11f * screenDPIx);


        // Must run after all nine buttons are looked up, since it attaches a listener to each.
        createListeners();
        // The chat service lives on the application object so the connection made in earlier
        // screens survives into this activity.
        mChatService = ((cBaseApplication) getApplicationContext()).mChatService;
        // Registering the handler last means incoming commands only reach this activity after act
        // exists, since mHandler calls into act.act2.
        mChatService.setHandler(mHandler);
    }

    /**
     * Lets the views handle the touch first, so the on-screen buttons still work, then feeds the
     * same event to the gesture filter for swipe detection.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        super.dispatchTouchEvent(me);
        this.detector.onTouchEvent(me);
        // The return value ignores whether the views or the detector handled the event.
        return false;
    }

    /**
     * A swipe towards the opponent-facing side triggers a speed punch and the other way a
     * fireball, each only when its bar is exactly full at 100 and the local fighter is not
     * falling, blocking or being hit.
     */
    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case SimpleGestureFilter.SWIPE_LEFT:

                if (!act.falling && !act.blocked && !act.beingHit) {
                    // With orientation true a left swipe means speed punch; the break leaves the
                    // whole switch even when stamina is not full, so no fireball is tried.
                    if (act.orientation) {
                        if (act.stamina.getProgress() == 100) {
                            act.doSpeedPunch();
                        }
                        break;
                    }
                    // The orientation test here is always true when reached, because the true case
                    // broke out above.
                    if (!act.orientation && act.fireStamina.getProgress() == 100) {
                        act.doFireball();

                    }
                }
                break;
            // Right swipes mirror the left case with orientation inverted.
            case SimpleGestureFilter.SWIPE_RIGHT:
                if (!act.falling && !act.blocked && !act.beingHit) {
                    if (!act.orientation) {
                        if (act.stamina.getProgress() == 100) {
                            act.doSpeedPunch();
                        }
                        break;
                    }
                    if (act.orientation && act.fireStamina.getProgress() == 100) {
                        act.doFireball();

                    }
                }
                break;

        }
    }

    /**
     * Double taps have no effect in this screen.
     */
    @Override
    public void onDoubleTap() {

    }


    /**
     * Tells the peer the game screen is up each time the activity becomes visible, including after
     * returning from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Goes through sendMessage, so when not connected only a toast appears and nothing is
        // sent.
        sendMessage("*game_started*");


    }

    /**
     * Freezes the opponent and asks for confirmation; the dialog cannot be dismissed by tapping
     * outside, so one of the two buttons must be chosen.
     */
    @Override
    public void onBackPressed() {
        // Only the opponent engine is paused here; the local fighter's state is left as is.
        act.act2.pause = true;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage("Are you sure you want to exit?");

        // Choosing NO closes the dialog and lifts the pause set above.
        builder1.setNeutralButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                act.act2.pause = false;
            }
        });

        // Choosing YES cancels pending fall and fireball callbacks so they cannot touch views
        // after the activity goes away, tells the peer, then returns to the multiplayer menu.
        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each handler may not exist yet, so each is checked before clearing everything
                // queued on it.
                if (act.hFall != null) {
                    act.hFall.removeCallbacksAndMessages(null);
                }
                if (act.hFireball != null) {
                    act.hFireball.removeCallbacksAndMessages(null);
                }

                sendMessage("*exiting*");
                // The view argument is only there to match a click-handler signature; passing
                // player1 has no other effect.
                startMultiPlayerMenu(player1);
                dialog.cancel();
            }

        });

        AlertDialog alert11 = builder1.create();
        alert11.show();


    }

    /**
     * Detaches every control button's touch listener so button presses stop reaching the engine.
     */
    public void removeListeners() {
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
     * Attaches press and release handlers to all nine control buttons; each handler only sets
     * flags on or calls moves of act, the local fighter, and each checks the fighter's current
     * state first so a move cannot start while being hit or knocked down.
     */
    public void createListeners() {
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Both the first finger down and an extra finger down start the action, so a
                // button works while another is already held.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                    if (!act.beingHit && !act.fellDown) {
                        act.walk = true;
                        act.moveAnim = true;
                    }

                }
                // Release stops walking, but the movement animation keeps running while the
                // fighter is jumping, blocking, crouching or hitting, so releasing mid-action does
                // not cut that action short.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {

                    act.walk = false;
                    if (!act.jumping && !act.blocked && !act.sittingDown && !act.hitting) {
                        act.moveAnim = false;
                    }
                }
                // Returning false lets the button's own touch handling run as well; this pattern
                // repeats in every listener below.
                return false;
            }
        });

        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                    if (!act.beingHit && !act.fellDown) {
                        act.walk = true;
                        act.moveAnim = true;
                        // The left button walks the same way as the right one but with backward
                        // set, and clears backward on release.
                        act.backward = true;

                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {

                    act.walk = false;
                    // Unlike the right button, this release check does not look at hitting.
                    if (!act.jumping && !act.blocked && !act.sittingDown) {
                        act.moveAnim = false;
                    }
                    act.backward = false;
                }
                return false;
            }
        });


        // Blocking starts only on the ground, upright and not being hit or knocked down.
        block.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                    if (!act.jumping && !act.sittingDown && !act.beingHit && !act.fellDown) {
                        act.block();

                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    // Release unblocks without checking fellDown, so lifting the finger can end a
                    // block even after a knockdown.
                    if (!act.jumping && !act.sittingDown && !act.beingHit) {
                        act.unBlock();

                    }
                }


                return false;
            }
        });


        // A punch starts on press if the fighter is not falling, blocking, being hit or down;
        // punchTrue records that the punch button is held until release.
        punch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                    if (!act.falling && !act.blocked && !act.beingHit && !act.fellDown) {
                        act.doPunch();
                        punchTrue = true;
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    punchTrue = false;
                }
                return false;
            }
        });

        hardpunch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // A hard punch needs only that the fighter is not down and not being hit; release
                // clears hardPunchTrue.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown) {
                    if (!act.beingHit) {
                        act.doHardPunch();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    hardPunchTrue = false;
                }

                return false;
            }
        });

        kick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Kicks act on press only and have no release handling.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown) {
                    if (!act.falling && !act.blocked && !act.hitting && !act.beingHit) {
                        act.doKick();
                    }
                }

                return false;
            }
        });

        hardkick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // A hard kick has the same gating as the hard punch; release clears hardKickTrue.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown) {
                    if (!act.beingHit) {
                        act.doHardKick();

                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    hardKickTrue = false;
                }

                return false;
            }
        });

        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Jumping is refused while already jumping, hitting, blocking, crouching, being
                // hit or down.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown) {
                    if (!act.jumping && !act.hitting && !act.blocked && !act.sittingDown && !act.beingHit) {
                        act.jumpNormal();
                    }
                }

                return false;
            }
        });

        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Pressing crouches and releasing stands up; standing up is skipped while jumping,
                // blocking or being hit.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) && !act.fellDown) {
                    if (!act.jumping && !act.hitting && !act.blocked && !act.beingHit) {
                        act.moveDown();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    if (!act.jumping && !act.blocked && !act.beingHit) {
                        act.standUp();
                    }
                }

                return false;
            }
        });


    }


    /**
     * Inflates the single-player menu resource for this screen too.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.single_player, menu);
        return true;
    }

    /**
     * Always pauses the music; when the activity is actually finishing it also releases the player
     * and clears the views, sounds and animations held by both engines so they are not kept alive
     * after the screen closes.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // isFinishing separates a real exit from a temporary pause such as switching apps; only
        // the exit path tears things down.
        if (isFinishing()) {
            // Both engines' moveAnim flags are forced true before their animations are cleared.
            act.act2.moveAnim = true;
            act.moveAnim = true;
            // Clearing these fields removes this activity's references to the fighter views; the
            // engines' own copies are not touched here.
            player1 = null;
            player2 = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The sound references of both engines are cleared, and every named animation of act
            // then act.act2 is set to null.
            act.sound = null;

            if (videoView != null) {
                videoView = null;
            }
            act.act2.sound = null;
            act.faceHitAnim = null;
            act.bodyHitAnim = null;
            act.fallDownAnim = null;
            act.handAnim = null;
            act.fireballAnim = null;
            act.speedKickAnim = null;
            act.speedPunchAnim = null;
            act.hardKickAnim = null;
            act.downKickAnim = null;
            act.kickAnim = null;
            act.hardPunchAnim = null;
            act.downPunchAnim = null;
            act.punchAnim = null;
            act.jumpAnim = null;
            act.blockAnim = null;
            act.downAnim = null;
            act.moveForward = null;
            act.move = null;

            act.act2.faceHitAnim = null;
            act.act2.bodyHitAnim = null;
            act.act2.fallDownAnim = null;
            act.act2.handAnim = null;
            act.act2.fireballAnim = null;
            act.act2.speedKickAnim = null;
            act.act2.speedPunchAnim = null;
            act.act2.hardKickAnim = null;
            act.act2.downKickAnim = null;
            act.act2.kickAnim = null;
            act.act2.hardPunchAnim = null;
            act.act2.downPunchAnim = null;
            act.act2.punchAnim = null;
            act.act2.jumpAnim = null;
            act.act2.blockAnim = null;
            act.act2.downAnim = null;
            act.act2.moveForward = null;
            act.act2.move = null;
        }
        // Asks the runtime to collect garbage; the call is only a hint and may do nothing.
        System.gc();
    }

    /**
     * Resumes whatever playback survived onPause; a VideoView with no URI set, as on static maps,
     * has nothing to play.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Releases the music player, nulling the field so later pause or resume calls skip it, then
     * closes the activity.
     */
    public void finishAct() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    /**
     * Replaces a progress bar's drawable with three stacked layers, each a horizontal gradient
     * clipped from the left so it grows with its level. Background uses bgCol1 and bgCol2, the
     * secondary layer fg2Col1 and fg2Col2, and the main progress fg1Col1 and fg1Col2, with value1
     * as the new progress.
     */
    public void setColours(ProgressBar progressBar, int bgCol1, int bgCol2, int fg1Col1, int fg1Col2, int value1, int fg2Col1, int fg2Col2, int value2) {
        // foreground drawable
        Orientation fgGradDirection = Orientation.RIGHT_LEFT;
        Orientation bgGradDirection = Orientation.RIGHT_LEFT;
        // background drawable
        GradientDrawable bgGradDrawable =
                new GradientDrawable(bgGradDirection, new int[]{bgCol1, bgCol2});
        bgGradDrawable.setShape(GradientDrawable.RECTANGLE);
        bgGradDrawable.setCornerRadius(5);
        // ClipDrawable reveals the wrapped gradient from the left in proportion to its level, on a
        // 0 to 10000 scale.
        ClipDrawable bgclip = new ClipDrawable(bgGradDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Level 10000 is the maximum, so the background layer always shows in full.
        bgclip.setLevel(10000);


        GradientDrawable fg2GradDrawable =
                new GradientDrawable(fgGradDirection, new int[]{fg2Col1, fg2Col2});
        fg2GradDrawable.setShape(GradientDrawable.RECTANGLE);
        fg2GradDrawable.setCornerRadius(5);
        ClipDrawable fg2clip = new ClipDrawable(fg2GradDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable fg1GradDrawable =
                new GradientDrawable(fgGradDirection, new int[]{fg1Col1, fg1Col2});
        fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
        fg1GradDrawable.setCornerRadius(5);
        ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Layer order sets drawing order: background first, then secondary progress, then the main
        // progress on top.
        Drawable[] progressDrawables = {bgclip, fg2clip, fg1clip};
        LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);
        // These ids tell the progress bar which layer is which, so it drives the secondary and
        // main layers' levels from its secondary progress and progress.
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
        progressLayerDrawable.setId(2, android.R.id.progress);


        // The old drawable's bounds are copied onto the new one so it draws at the right size
        // immediately instead of with empty bounds until the next layout.
        Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(progressLayerDrawable);
        progressBar.getProgressDrawable().setBounds(bounds);

        // Setting a value different from value1 first makes the next setProgress a real change, so
        // the new drawable's level gets applied; for example value1 = 100 goes 0 then 100, and
        // value1 = 0 goes 1 then 0.
        if (value1 == 0) {
            progressBar.setProgress(1);
        } else {
            progressBar.setProgress(0);
        }
        progressBar.setProgress(value1);
        progressBar.invalidate();
    }

    /**
     * Same steps as finishAct; used when the opponent reports quitting.
     */
    public void finishYourself() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    /**
     * Opens the multiplayer menu, then finishes this activity so back navigation does not return
     * to the finished fight.
     */
    public void startMultiPlayerMenu(View view) {
        Intent intent = new Intent(this, MultiPlayerMenu.class);
        startActivity(intent);
        System.gc();
        finish();
    }


    /**
     * Sends a message.
     *
     * @param message A string of text to send.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
            // When the link is not connected the message is dropped with only a toast, and the
            // caller is not told it failed.
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BluetoothChatService to write
            byte[] send = message.getBytes();
            // getBytes uses the platform default charset; the receiving side in mHandler decodes
            // with the default charset too, so the command strings survive when both devices share
            // it.
            mChatService.write(send);

            // Reset out string buffer to zero
            mOutStringBuffer.setLength(0);
        }
    }

    // The Handler that gets information back from the BluetoothChatService
    private final Handler mHandler = new Handler() {
        // Runs on the main thread, so the engine and views can be changed directly from here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    // Only losing the link matters here; any other state value is logged and
                    // otherwise ignored.
                    switch (msg.arg1) {
                        // the link is gone
                        case BluetoothChatService.STATE_NONE:
                        // NONE and LISTEN share one action: both mean the connection is gone, so
                        // the player is sent back to MainActivity and this screen closes.
                        case BluetoothChatService.STATE_LISTEN:
                            Toast.makeText(context, "Connection lost", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(MultiPlayer.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                    }
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    break;
                // msg.arg1 holds the number of valid bytes in the buffer, so only that many bytes
                // are decoded.
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    // Each decoded read is compared whole against the command strings, so a read
                    // must contain exactly one command for anything to happen; unknown text is
                    // ignored. Every remote command moves act.act2 and is checked against that
                    // fighter's own state first.
                    if (readMessage.equals("*kick*")) {
                        if (!act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            act.act2.doKick();
                        }
                    } else if (readMessage.equals("*hard_kick*")) {
                        if (!act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            act.act2.doHardKick();
                        }
                    } else if (readMessage.equals("*punch*")) {
                        if (!act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            act.act2.doPunch();
                        }
                    } else if (readMessage.equals("*hard_punch*")) {
                        if (!act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            act.act2.doHardPunch();
                        }
                    } else if (readMessage.equals("*speed_punch_left*")) {
                        // Remote speed punch and fireball mirror the local swipe logic with
                        // orientation inverted, and are gated on the right-hand bars stamina2 and
                        // fireStamina2 being exactly 100.
                        if (!act.act2.falling && !act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            if (!act.act2.orientation) {
                                if (stamina2.getProgress() == 100) {
                                    act.act2.doSpeedPunch();
                                }
                                // This break leaves the outer switch directly, so when stamina is
                                // not full no fireball is tried.
                                break;
                            }
                            if (act.act2.orientation && fireStamina2.getProgress() == 100) {
                                act.act2.doFireball();
                            }
                        }
                    } else if (readMessage.equals("*speed_punch_right*")) {
                        if (!act.act2.falling && !act.act2.blocked && !act.act2.beingHit && !act.act2.hitting && !act.act2.fellDown) {
                            if (act.act2.orientation) {
                                if (stamina2.getProgress() == 100) {
                                    act.act2.doSpeedPunch();
                                }
                                break;
                            }
                            if (!act.act2.orientation && fireStamina2.getProgress() == 100) {
                                act.act2.doFireball();
                            }
                        }
                    } else if (readMessage.equals("*speed_kick_left*")) {
                        // A speed kick happens only when the named direction matches the
                        // opponent's orientation and its stamina bar is full.
                        if (!act.act2.falling && !act.act2.blocked && !act.act2.beingHit && !act.act2.orientation && stamina2.getProgress() == 100) {
                            act.act2.doSpeedKick();
                        }
                    } else if (readMessage.equals("*speed_kick_right*")) {
                        if (!act.act2.falling && !act.act2.blocked && !act.act2.beingHit && act.act2.orientation && stamina2.getProgress() == 100) {
                            act.act2.doSpeedKick();
                        }
                    } else if (readMessage.equals("*up_pressed*")) {
                        if (!act.act2.jumping && !act.act2.hitting && !act.act2.blocked && !act.act2.sittingDown && !act.act2.beingHit && !act.act2.fellDown) {
                            act.act2.jumpNormal();
                        }
                    } else if (readMessage.equals("*down_pressed*")) {
                        if (!act.act2.jumping && !act.act2.hitting && !act.act2.blocked && !act.act2.beingHit && !act.act2.fellDown) {
                            act.act2.moveDown();
                        }
                    } else if (readMessage.equals("*down_released*")) {
                        if (!act.act2.jumping && !act.act2.blocked && !act.act2.beingHit && !act.act2.fellDown) {
                            act.act2.standUp();
                        }
                    } else if (readMessage.equals("*left_pressed*")) {
                        // Remote left and right are mirrored from the local buttons: a remote left
                        // press walks the opponent without backward, and a remote right press sets
                        // backward.
                        if (!act.act2.fellDown) {
                            act.act2.walk = true;
                            act.act2.moveAnim = true;
                        }
                    } else if (readMessage.equals("*left_released*")) {
                        if (!act.act2.fellDown) {
                            act.act2.walk = false;
                            if (!act.act2.jumping && !act.act2.blocked && !act.act2.sittingDown && !act.act2.fellDown) {
                                act.act2.moveAnim = false;
                            }
                        }
                    } else if (readMessage.equals("*right_pressed*")) {
                        if (!act.act2.fellDown) {
                            act.act2.walk = true;
                            act.act2.moveAnim = true;
                            act.act2.backward = true;
                        }
                    } else if (readMessage.equals("*right_released*")) {
                        if (!act.act2.fellDown) {
                            act.act2.walk = false;
                            act.act2.backward = false;
                            if (!act.act2.jumping && !act.act2.blocked && !act.act2.sittingDown && !act.act2.hitting) {
                                act.act2.moveAnim = false;
                            }
                        }
                    } else if (readMessage.equals("*block_pressed*")) {
                        if (!act.act2.jumping && !act.act2.sittingDown && !act.act2.beingHit && !act.act2.fellDown) {
                            act.act2.block();
                        }
                    } else if (readMessage.equals("*block_released*")) {
                        // As with the local block button, the release path does not check
                        // fellDown.
                        if (!act.act2.jumping && !act.act2.sittingDown && !act.act2.beingHit) {
                            act.act2.unBlock();
                        }
                    } else if (readMessage.equals("*exited*")) {
                        // The peer quitting ends this fight without opening another screen.
                        Toast.makeText(MultiPlayer.this, "Opponent has quit the game!", Toast.LENGTH_LONG).show();
                        finishYourself();
                    }
                    break;
                // Keeps the peer's name for the connection toast.
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                // The toast text is shown as given; one exact text, a lost connection, also sends
                // the player back to MainActivity like a state change to NONE or LISTEN.
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    // The comparison is case and spelling exact, so any other wording only shows
                    // the toast.
                    if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
                        Intent intent = new Intent(MultiPlayer.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    //Gets a custom font and uses it
    public void setFontTextView(TextView name) {
        // Loads the font from the app's assets on each call and applies it; used for the two side
        // labels.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/bloodlust.ttf");
        name.setTypeface(font);

    }

    public void setFontTextViewExpanded(TextView name) {
        // Same as setFontTextView but with the font used for the central info heading.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/cyrus.ttf");
        name.setTypeface(font);

    }
}
