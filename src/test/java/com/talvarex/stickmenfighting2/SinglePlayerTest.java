/*
 * Drives the single-player fight activity under Robolectric with simulated touches, swipes,
 * back-key dialogs and main-looper time, then checks fields of the activity, of its player actions
 * (act) and of the AI's actions (act.act2). Each test builds a fresh activity through
 * fightController, whose intent carries the map, the colours, the difficulty and an optional
 * victories count. Time only moves when idle advances the paused main looper, so scheduled game
 * steps run exactly as far as a test lets them. Many tests set act2.pause first so the AI's own
 * moves cannot change the outcome.
 */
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
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Every test gets a landscape screen of 800 by 480 dp, so the x values 200 and 600 used by the
 * swipes lie inside its width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SinglePlayerTest {

	@Before
	public void music() {
		// Without media info the shadow cannot prepare the app's sound sources; this gives every
		// source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void idle(long millis) {
		// Runs every main-looper task that falls due within millis of simulated time and moves the
		// clock on; idle(0) runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// a horizontal swipe across the screen, from fromX to toX
	static void swipe(android.app.Activity activity, float fromX, float toX) {
		// Four equal steps at a fixed y of 200: for 200 to 600 the moves land at x 300, 400 and
		// 500 at 10, 20 and 30 ms, and the up at 600 at 40 ms.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 3; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	static void press(View button) {
		long t = SystemClock.uptimeMillis();
		// Only a down event at (1, 1) inside the button is sent, so the button stays held until
		// release is called.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static void release(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	// leaves the fight through the back key's dialog
	static void leave(android.app.Activity activity) {
		// The positive button of the confirmation dialog is the one that leaves the fight.
		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	// a hard punch and a speed punch, each to its end; then both again during a punch, which goes on
	static void hardAndSpeedPunchDuringAPunch(android.app.Activity activity, View punch, View hardpunch, BooleanSupplier hitting) {
		// The hard punch stays held through 500 ms, and the 8000 ms wait lets it and the speed
		// punch that follows finish before the overlapping attempts.
		press(hardpunch);
		idle(500);
		swipe(activity, 200, 600);
		idle(8000);
		press(punch);
		idle(30);
		press(hardpunch);
		idle(0);
		// Starting a hard punch or a speed punch 30 ms into a punch must not clear the hitting
		// flag of the punch that is still running.
		assertTrue(hitting.getAsBoolean());
		swipe(activity, 200, 600);
		idle(0);
		assertTrue(hitting.getAsBoolean());
	}

	// the loops of a fight that was left have stopped: nothing is left to run on the main thread
	static void assertNothingLeftToRun() {
		idle(1000);
		// The shadow looper reports Duration.ZERO when its queue holds no task at all.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	private SinglePlayer fight(String victories) {
		return fight("Desert", victories);
	}

	private SinglePlayer fight(String map, String victories) {
		return fightController(map, victories).get();
	}

	private ActivityController<SinglePlayer> fightController(String map, String victories) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePlayer.class)
				.putExtra("map", map).putExtra("player1color", "Red")
				.putExtra("player2color", "Blue").putExtra("difficulty", "Easy");
		// A null victories count leaves the extra out entirely rather than storing a null.
		if (victories != null)
			intent.putExtra("victories", victories);
		// setup takes the activity through create, start and resume, and the 100 ms idle then lets
		// its first scheduled steps run.
		ActivityController<SinglePlayer> controller = Robolectric.buildActivity(SinglePlayer.class, intent).setup();
		idle(100);
		return controller;
	}

	@Test
	public void anAnimatedMapLoopsItsVideoAndTheMusicPlays() {
		SinglePlayer activity = fight("Green Field(Animated)", null);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, activity.videoView.getVisibility());
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.green_field,
				shadowOf(activity.videoView).getVideoURIString());
		assertTrue(activity.videoView.isPlaying());
		// The Desert map shows no video.
		assertEquals(View.GONE, fight(null).videoView.getVisibility());
	}

	@Test
	public void swipeBackwardsShootsAFireballAndForwardsASpeedPunch() {
		SinglePlayer activity = fight(null);
		// The swipe directions below rest on this starting orientation: 600 to 200 counts as
		// backwards and 200 to 600 as forwards.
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
			// Puts the AI 30 % of the player's width to the right of the player, well within
			// punching reach.
			activity.player2.setX(activity.player1.getX() + activity.player1.getWidth() * 0.3f);
			press(activity.punch);
			idle(500);
			// Life stays unchanged exactly when the AI blocks, and the blocked sound plays only in
			// that case.
			assertEquals(blocked, activity.act.act2.life == life);
			assertEquals(blocked, shadowOf(activity.act.sound.sp).wasResourcePlayed(R.raw.blocked));
		}
	}

	@Test
	public void blockPressedDuringAPunchLeavesThePlayerFreeOnceReleased() {
		SinglePlayer activity = fight(null);
		activity.act.act2.pause = true;
		press(activity.punch);
		idle(30);
		press(activity.block);
		idle(500);
		release(activity.block);
		// Releasing block after the punch ended must clear both the blocked and noWalk flags.
		idle(200);
		assertFalse(activity.act.blocked);
		assertFalse(activity.act.noWalk);
	}

	@Test
	public void anAttackStartedDuringAnotherLeavesThatOneRunning() {
		SinglePlayer activity = fight(null);
		activity.act.act2.pause = true;
		hardAndSpeedPunchDuringAPunch(activity, activity.punch, activity.hardpunch, () -> activity.act.hitting);

		// The same overlap check for the AI: a kick started 30 ms into its punch must leave the
		// punch's hitting flag set.
		ActionsP2 ai = fight(null).act.act2;
		ai.pause = true;
		ai.doKick();
		idle(500);
		ai.doPunch();
		idle(30);
		ai.doKick();
		idle(0);
		assertTrue(ai.hitting);
	}

	@Test
	public void theAiFighterMovesByItself() {
		SinglePlayer activity = fight(null);
		float x = activity.player2.getX();
		idle(6000);
		// Positions within half a pixel count as not moved.
		assertNotEquals(x, activity.player2.getX(), 0.5f);
	}

	@Test
	public void aLostRoundStartsTheFightAgainWithTheCup() {
		SinglePlayer activity = fight(null);
		// Setting life to 0 and calling checkLife directly ends the round without any fight taking
		// place.
		activity.act.life = 0;
		activity.act.checkLife();
		assertEquals("You lose the round!", activity.info.getText().toString());
		// 2300 ms of simulated time is enough for the scheduled start of the next round.
		idle(2300);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayer.class.getName(), next.getComponent().getClassName());
		// A first loss, starting with no victories extra, passes "1" on together with the same
		// map.
		assertEquals("1", next.getStringExtra("victories"));
		assertEquals("Desert", next.getStringExtra("map"));

		SinglePlayer again = Robolectric.buildActivity(SinglePlayer.class, next).setup().get();
		assertEquals(View.VISIBLE, again.acup1.getVisibility());
		assertEquals("Round 2", again.info.getText().toString());
	}

	@Test
	public void theSecondLostRoundEndsTheMatch() {
		// Starting with victories "1", a second loss opens the setup menu instead of another
		// round.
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
		// The neutral button closes the dialog and the fight resumes, with the AI no longer
		// paused.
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

	@Test
	public void aFightThatWasLeftStopsItsLoopsAndItsThread() throws Exception {
		// Threads that already existed are recorded so the fight's own "nonUiThread" can be told
		// apart from them.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<SinglePlayer> controller = fightController("Desert", null);
		Thread positions = null;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("nonUiThread") && !before.contains(thread))
				positions = thread;
		leave(controller.get());
		controller.pause().stop().destroy();
		idle(100);
		// Waits at most 5 seconds for that thread to end after the activity is destroyed.
		positions.join(5000);
		assertFalse(positions.isAlive());
		assertNothingLeftToRun();
	}
}
