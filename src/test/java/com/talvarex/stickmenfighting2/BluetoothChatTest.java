/*
 * Drives the lobby activity under Robolectric with Bluetooth on and one paired phone. The tests
 * cover a missing or disabled adapter and the server path: discoverable, start refused until
 * connected, then the setup menu. They also cover the client path: pick the paired phone, then
 * open the controller when the start text arrives. The last test reopens the lobby after a
 * controller. The live link is read back from the application, where the lobby stores it.
 */
package com.talvarex.stickmenfighting2;

import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.OTHER_PHONE;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.otherPhoneConnects;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.send;
import static com.talvarex.stickmenfighting2.BluetoothChatServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * The landscape qualifiers match the orientation the lobby asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BluetoothChatTest {

	@Before
	public void bluetoothOn() {
		shadowOf(OTHER_PHONE).setName("Other phone");
		// With Bluetooth enabled, onCreate goes straight to setupChat. One bonded phone gives the
		// device dialog exactly one row.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(OTHER_PHONE));
	}

	static BluetoothChatService link() {
		// setupChat stores its service here, so the tests reach the live link without touching the
		// activity's fields.
		return ((cBaseApplication) RuntimeEnvironment.getApplication()).mChatService;
	}

	@Test
	public void withoutBluetoothTheLobbyClosesAndWhenOffItAsksToTurnItOn() {
		// With Bluetooth off, the lobby asks to turn it on instead of starting the service.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		BluetoothChat activity = Robolectric.setupActivity(BluetoothChat.class);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// Without Bluetooth support the default adapter is null, so the lobby shows a toast and
		// finishes.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		activity = Robolectric.setupActivity(BluetoothChat.class);
		assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theServerStartsTheSetupMenuOnceConnected() throws Exception {
		BluetoothChat activity = Robolectric.setupActivity(BluetoothChat.class);
		activity.findViewById(R.id.makeDiscoverable).performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(activity).getNextStartedActivity().getAction());

		// Before any phone connects, start only shows a toast and opens nothing.
		activity.findViewById(R.id.startButton).performClick();
		assertEquals("You are not connected to a device", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// The connection reaches mHandler, where the device name and then the connected state set
		// the title.
		otherPhoneConnects(link());
		assertEquals("connected to Other phone", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		activity.findViewById(R.id.startButton).performClick();
		assertEquals(MultiPlayerMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theClientConnectsToAPairedPhoneAndBecomesTheControllerWhenTheGameStarts() throws Exception {
		BluetoothChat activity = Robolectric.setupActivity(BluetoothChat.class);
		// Marking this phone as client means start waits for the server's signal instead of
		// opening the setup menu.
		activity.findViewById(R.id.client).performClick();
		activity.findViewById(R.id.connectDevices).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Other phone\n00:11:22:33:44:55", devices.getListView().getAdapter().getItem(0).toString());
		// Picking row 0 calls connect on the stored service with the paired phone.
		shadowOf(devices).clickOnItem(0);
		BluetoothChatService service = link();
		waitFor(() -> service.getState() == BluetoothChatService.STATE_CONNECTED);
		assertEquals("connected to Other phone", ((TextView) activity.findViewById(R.id.title)).getText().toString());

		BluetoothSocket socket = OTHER_PHONE.createRfcommSocketToServiceRecord(UUID.randomUUID());
		send(socket, "*game_started*");
		// The text is read on the service's thread and reaches the lobby's handler through the
		// main looper, so the test waits for the started activity.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MultiPlayerControl.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLobbyOpenedAgainAfterAControllerFinishedStaysOpen() {
		// A first lobby stores a service, and a controller runs and finishes. A second lobby then
		// points the old service's handler at itself before stopping it, so the stop is handled by
		// the lobby, opens nothing and leaves the title "not connected".
		Robolectric.setupActivity(BluetoothChat.class);
		Robolectric.setupActivity(MultiPlayerControl.class).finish();
		BluetoothChat activity = Robolectric.setupActivity(BluetoothChat.class);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("not connected", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}
}
