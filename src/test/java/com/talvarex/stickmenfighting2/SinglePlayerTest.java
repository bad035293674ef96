package com.talvarex.stickmenfighting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SinglePlayerTest {

	@Before
	public void music() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// a horizontal swipe across the screen, from fromX to toX
	static void swipe(android.app.Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 3; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	static void press(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private SinglePlayer fight(String victories) {
		return fight("Desert", victories);
	}

	private SinglePlayer fight(String map, String victories) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePlayer.class)
				.putExtra("map", map).putExtra("player1color", "Red")
				.putExtra("player2color", "Blue").putExtra("difficulty", "Easy");
		if (victories != null)
			intent.putExtra("victories", victories);
		SinglePlayer activity = Robolectric.buildActivity(SinglePlayer.class, intent).setup().get();
		idle(100);
		return activity;
	}

	@Test
	public void anAnimatedMapLoopsItsVideo() {
		SinglePlayer activity = fight("Green Field(Animated)", null);
		assertEquals(View.VISIBLE, activity.videoView.getVisibility());
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.green_field,
				shadowOf(activity.videoView).getVideoURIString());
		assertTrue(activity.videoView.isPlaying());
		assertEquals(View.GONE, fight(null).videoView.getVisibility());
	}

	@Test
	public void swipeBackwardsShootsAFireballAndForwardsASpeedPunch() {
		SinglePlayer activity = fight(null);
		assertFalse(activity.act.orientation);
		swipe(activity, 600, 200);
		assertTrue(activity.act.fireballExists);
		assertEquals(View.VISIBLE, activity.fireball.getVisibility());

		activity = fight(null);
		swipe(activity, 200, 600);
		idle(50);
		assertFalse(activity.act.fireballExists);
		assertTrue(activity.act.hitting);
	}

	@Test
	public void aPunchInReachTakesLifeFromTheAiUnlessItBlocks() {
		for (boolean blocked : new boolean[] {false, true}) {
			SinglePlayer activity = fight("Dojo", null);
			activity.act.act2.pause = true;
			activity.act.act2.blocked = blocked;
			int life = activity.act.act2.life;
			activity.player2.setX(activity.player1.getX() + activity.player1.getWidth() * 0.3f);
			press(activity.punch);
			idle(500);
			assertEquals(blocked, activity.act.act2.life == life);
			assertEquals(blocked, shadowOf(activity.act.sound.sp).wasResourcePlayed(R.raw.blocked));
		}
	}

	@Test
	public void theAiFighterMovesByItself() {
		SinglePlayer activity = fight(null);
		float x = activity.player2.getX();
		idle(6000);
		assertNotEquals(x, activity.player2.getX(), 0.5f);
	}

	@Test
	public void aLostRoundStartsTheFightAgainWithTheCup() {
		SinglePlayer activity = fight(null);
		activity.act.life = 0;
		activity.act.checkLife();
		assertEquals("You lose the round!", activity.info.getText().toString());
		idle(2300);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayer.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("victories"));
		assertEquals("Desert", next.getStringExtra("map"));

		SinglePlayer again = Robolectric.buildActivity(SinglePlayer.class, next).setup().get();
		assertEquals(View.VISIBLE, again.acup1.getVisibility());
		assertEquals("Round 2", again.info.getText().toString());
	}

	@Test
	public void theSecondLostRoundEndsTheMatch() {
		SinglePlayer activity = fight("1");
		activity.act.life = 0;
		activity.act.checkLife();
		assertEquals("You lose the match!", activity.info.getText().toString());
		idle(2300);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayerMenu.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeavingForTheSetupMenu() {
		SinglePlayer activity = fight(null);
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(10);
		assertFalse(activity.act.act2.pause);

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayerMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
