/*
 * Tests the controller screen on the client phone over a live link built by
 * MultiPlayerTest.linked. It checks that presses, a button release and swipes become text messages
 * to the server. It also checks how the server leaving, a lost link and the user leaving each end
 * the screen.
 */
package com.talvarex.stickmenfighting2;

import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.otherPhoneConnects;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.send;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.sent;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.waitFor;
import static com.talvarex.stickmenfighting2.MultiPlayerTest.linked;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.idle;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.press;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MultiPlayerControlTest {

	private BluetoothSocket socket;
	private MultiPlayerControl activity;

	@Before
	public void controller() throws Exception {
		// The link must already be in the application when the controller is created, since the
		// controller takes it from there.
		socket = linked();
		activity = Robolectric.setupActivity(MultiPlayerControl.class);
	}

	@Test
	public void buttonsAndSwipesAreSentToTheServer() throws Exception {
		press(activity.punch);
		assertEquals("*punch*", sent(socket));
		long t = SystemClock.uptimeMillis();
		// A bare ACTION_UP on the left button is enough to send its release message.
		activity.left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("*left_released*", sent(socket));
		swipe(activity, 600, 200);
		assertEquals("*speed_punch_left*", sent(socket));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void theServerLeavingReturnsToTheMainMenu() throws Exception {
		send(socket, "*exiting*");
		waitFor(() -> activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theOtherPhoneConnectingAgainAfterALostLinkDoesNotCrashTheApp() throws Exception {
		// Closing the feeder loses the link, which finishes the controller; a later connection to
		// the same service must still be handled.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(() -> activity.isFinishing());
		otherPhoneConnects(((cBaseApplication) RuntimeEnvironment.getApplication()).mChatService);
	}

	@Test
	public void leavingTellsTheServer() throws Exception {
		// Leaving asks for confirmation; the positive button confirms, and the idle lets the exit
		// message and the return to the main menu run.
		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("*exited*", sent(socket));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
