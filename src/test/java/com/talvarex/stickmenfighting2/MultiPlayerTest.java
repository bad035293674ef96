/*
 * Tests the fight on the server phone, with the controller's moves arriving as text over a live
 * link. The setup builds that link, starts the fight with fixed choices, and checks that the start
 * text was sent and the music plays. The tests cover remote attacks that overlap, facing and
 * fireballs, a fallen fighter, rounds, and the ways the fight ends: the controller quitting, the
 * user leaving or the link being lost.
 */
package com.talvarex.stickmenfighting2;

import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.otherPhoneConnects;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.send;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.sent;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.waitFor;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.assertNothingLeftToRun;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.hardAndSpeedPunchDuringAPunch;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.idle;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.leave;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MultiPlayerTest {

	// the other phone's end of the link that the lobby left in the application
	static BluetoothSocket linked() throws Exception {
		// A plain Handler takes the link's messages until the fight installs its own.
		BluetoothChatService service = new BluetoothChatService(BluetoothAdapter.getDefaultAdapter(), new Handler(Looper.getMainLooper()));
		((cBaseApplication) RuntimeEnvironment.getApplication()).mChatService = service;
		service.start();
		return otherPhoneConnects(service);
	}

	private BluetoothSocket socket;
	private ActivityController<MultiPlayer> controller;
	private MultiPlayer activity;

	@Before
	public void fight() throws Exception {
		// Every media source gets media info so the music player can prepare and play under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		socket = linked();
		// The same extras the setup menu sends; these tests do not choose a difficulty.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayer.class)
				.putExtra("map", "Forrest").putExtra("player1color", "Red")
				.putExtra("player2color", "Blue").putExtra("difficulty", "Easy");
		controller = Robolectric.buildActivity(MultiPlayer.class, intent).setup();
		activity = controller.get();
		// Idling lets the fight start, which sends the start text to the controller.
		idle(100);
		assertEquals("*game_started*", sent(socket));
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void anAttackStartedDuringAnotherLeavesThatOneRunning() throws Exception {
		// The local fighter's overlapping attacks are checked with the single-player helper before
		// the remote fighter's.
		hardAndSpeedPunchDuringAPunch(activity, activity.punch, activity.hardpunch, () -> activity.act.hitting);

		ActionsP2B other = activity.act.act2;
		send(socket, "*speed_kick_left*");
		waitFor(() -> other.hitting);
		// Virtual time moves on before the next remote attack is sent.
		idle(8000);
		send(socket, "*punch*");
		waitFor(() -> other.hitting);
		send(socket, "*speed_kick_left*");
		// The link is read on its own thread, so real time must pass before the main looper can
		// deliver the message.
		Thread.sleep(300); // time for the link to read it
		idle(0);
		assertTrue(other.hitting);
	}

	@Test
	public void theControllersFighterFacingRightKicksRightAndShootsWithABackwardSwipe() throws Exception {
		// Placing player two left of player one makes it face right, so a right speed kick should
		// move it to a larger x.
		activity.player2.setX(50);
		activity.player1.setX(650);
		idle(100);
		send(socket, "*speed_kick_right*");
		waitFor(() -> activity.act.act2.hitting);
		idle(300);
		assertTrue(activity.player2.getX() > 50);

		idle(1000);
		activity.act.orientation = false; // the local fighter's own view, not yet updated
		send(socket, "*speed_punch_left*");
		waitFor(() -> activity.act.act2.fireballExists);
	}

	@Test
	public void aFallenFighterCannotHardPunch() {
		// The fallen fighter ignores the hard punch button and creates no hard-punch task.
		activity.act.fallDown();
		press(activity.hardpunch);
		assertNull(activity.act.rHardPunch);
	}

	@Test
	public void theControllersMessagesMoveThePlayerTwoAndItsExitEndsTheFight() throws Exception {
		assertFalse(activity.act.act2.hitting);
		send(socket, "*punch*");
		waitFor(() -> activity.act.act2.hitting);

		send(socket, "*exited*");
		waitFor(() -> activity.isFinishing());
		assertEquals("Opponent has quit the game!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTellsTheControllerAndReturnsToTheSetupMenu() throws Exception {
		leave(activity);
		assertEquals("*exiting*", sent(socket));
		assertEquals(MultiPlayerMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After leaving, tearing the activity down must leave nothing scheduled on the looper.
		controller.pause().stop().destroy();
		assertNothingLeftToRun();
	}

	@Test
	public void aLostLinkGoesToTheMainMenu() throws Exception {
		// Closing the feeder loses the link, which sends the fight back to the main menu.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theControllersFighterLosingARoundIsTheServersWin() {
		// With zero life, checkLife gives the round to the server. The timing check shows the
		// pause before the next round is scheduled rather than slept on the main thread.
		activity.act.act2.life = 0;
		activity.act.act2.checkLife();
		assertEquals("You win the round!", activity.info.getText().toString());
		assertEquals(1, activity.act.act2.victories);
		long start = System.nanoTime();
		idle(100);
		assertTrue("the main thread waited", System.nanoTime() - start < 1000000000L);
		assertEquals(View.VISIBLE, activity.info.getVisibility());
		idle(4000);
		assertEquals("Round 2", activity.info.getText().toString());
	}
}
