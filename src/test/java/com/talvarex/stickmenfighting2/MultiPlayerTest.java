package com.talvarex.stickmenfighting2;

import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.otherPhoneConnects;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.send;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.sent;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.waitFor;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MultiPlayerTest {

	// the other phone's end of the link that the lobby left in the application
	static BluetoothSocket linked() throws Exception {
		BluetoothChatService service = new BluetoothChatService(BluetoothAdapter.getDefaultAdapter(), new Handler(Looper.getMainLooper()));
		((cBaseApplication) RuntimeEnvironment.getApplication()).mChatService = service;
		service.start();
		return otherPhoneConnects(service);
	}

	private BluetoothSocket socket;
	private MultiPlayer activity;

	@Before
	public void fight() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		socket = linked();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayer.class)
				.putExtra("map", "Forrest").putExtra("player1color", "Red")
				.putExtra("player2color", "Blue").putExtra("difficulty", "Easy");
		activity = Robolectric.buildActivity(MultiPlayer.class, intent).setup().get();
		idle(100);
		assertEquals("*game_started*", sent(socket));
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
		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("*exiting*", sent(socket));
		assertEquals(MultiPlayerMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLostLinkGoesToTheMainMenu() throws Exception {
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theControllersFighterLosingARoundIsTheServersWin() {
		activity.act.act2.life = 0;
		activity.act.act2.checkLife();
		assertEquals("You win the round!", activity.info.getText().toString());
		assertEquals(1, activity.act.act2.victories);
	}
}
