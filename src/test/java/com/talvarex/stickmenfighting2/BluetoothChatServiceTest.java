/*
 * Tests BluetoothChatService under Robolectric, with a shadow remote device playing the other
 * phone. Each test starts a listening service. It then either has the other phone connect to the
 * accept thread's server socket or makes the service connect outward. It checks the Handler
 * messages and the shadow socket streams. The static helpers are shared with the activity tests,
 * which use them to set up a live link.
 */
package com.talvarex.stickmenfighting2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothChatServiceTest {

	/**
	 * One remote device is shared by these tests and the activity tests; its address shows up in
	 * the lobby's device row.
	 */
	static final BluetoothDevice OTHER_PHONE = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");

	// runs the main looper until the condition holds, for at most five seconds
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The service works on its own threads, so each pass both sleeps and drains the main
		// looper to deliver what they posted to handler; 500 passes of 10 ms make the five
		// seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
		// A final drain delivers anything posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the other phone connects to the listening service; returns this phone's end of the link
	static BluetoothSocket otherPhoneConnects(BluetoothChatService service) throws InterruptedException {
		// The accept thread opens its server socket on its own thread, so the test waits for that
		// socket before faking a connection.
		waitFor(() -> service.mAcceptThread != null && service.mAcceptThread.mmServerSocket != null);
		BluetoothServerSocket serverSocket = service.mAcceptThread.mmServerSocket;
		BluetoothSocket socket = shadowOf(serverSocket).deviceConnected(OTHER_PHONE);
		waitFor(() -> service.getState() == BluetoothChatService.STATE_CONNECTED);
		return socket;
	}

	static void send(BluetoothSocket socket, String text) throws IOException {
		// Bytes written to the feeder show up on the socket's input stream as if the other phone
		// sent them.
		shadowOf(socket).getInputStreamFeeder().write(text.getBytes());
		shadowOf(socket).getInputStreamFeeder().flush();
	}

	static String sent(BluetoothSocket socket) throws IOException {
		// The sink collects what the service wrote to the socket. Reading all available bytes
		// drains it, so the next call sees only later writes.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes);
	}

	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	/**
	 * Returns the newest message of the given kind, or null if none has arrived.
	 */
	private Message last(int what) {
		Message found = null;
		for (Message msg : messages)
			if (msg.what == what)
				found = msg;
		return found;
	}

	private BluetoothChatService listening() throws InterruptedException {
		// The name is set before the service reports it in MESSAGE_DEVICE_NAME.
		shadowOf(OTHER_PHONE).setName("Other phone");
		BluetoothChatService service = new BluetoothChatService(BluetoothAdapter.getDefaultAdapter(), handler);
		service.start();
		// start() is expected to post STATE_LISTEN as its first state change.
		waitFor(() -> last(BluetoothChatService.MESSAGE_STATE_CHANGE) != null);
		assertEquals(BluetoothChatService.STATE_LISTEN, last(BluetoothChatService.MESSAGE_STATE_CHANGE).arg1);
		return service;
	}

	@Test
	public void aPhoneConnectingWhileListeningIsConnected() throws Exception {
		BluetoothChatService service = listening();
		otherPhoneConnects(service);
		waitFor(() -> last(BluetoothChatService.MESSAGE_STATE_CHANGE).arg1 == 3);
		assertEquals("Other phone", last(BluetoothChatService.MESSAGE_DEVICE_NAME).getData().getString("device_name"));
	}

	@Test
	public void connectingToAPhoneLinksThem() throws Exception {
		BluetoothChatService service = listening();
		service.connect(OTHER_PHONE);
		waitFor(() -> service.getState() == BluetoothChatService.STATE_CONNECTED);
		assertEquals("Other phone", last(BluetoothChatService.MESSAGE_DEVICE_NAME).getData().getString("device_name"));
		// The test reads the socket fetched from the device as the one the service connected
		// through, so the random UUID does not matter.
		BluetoothSocket socket = OTHER_PHONE.createRfcommSocketToServiceRecord(UUID.randomUUID());
		service.write("*punch*".getBytes());
		assertEquals("*punch*", sent(socket));
	}

	@Test
	public void bytesGoBothWays() throws Exception {
		BluetoothChatService service = listening();
		BluetoothSocket socket = otherPhoneConnects(service);
		send(socket, "*kick*");
		waitFor(() -> last(BluetoothChatService.MESSAGE_READ) != null);
		Message read = last(BluetoothChatService.MESSAGE_READ);
		assertEquals("*kick*", new String((byte[]) read.obj, 0, read.arg1));

		service.write("*exiting*".getBytes());
		assertEquals("*exiting*", sent(socket));
		waitFor(() -> last(BluetoothChatService.MESSAGE_WRITE) != null);
		// After a write, MESSAGE_WRITE hands the same bytes back to the handler.
		assertArrayEquals("*exiting*".getBytes(), (byte[]) last(BluetoothChatService.MESSAGE_WRITE).obj);
	}

	@Test
	public void aLostLinkIsToldAndTheServiceListensAgain() throws Exception {
		BluetoothChatService service = listening();
		BluetoothSocket socket = otherPhoneConnects(service);
		// Closing the feeder ends the socket's input, which the service handles as a lost link and
		// then listens again.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(() -> last(BluetoothChatService.MESSAGE_TOAST) != null);
		assertEquals("Device connection was lost", last(BluetoothChatService.MESSAGE_TOAST).getData().getString("toast"));
		waitFor(() -> service.getState() == BluetoothChatService.STATE_LISTEN);
		assertEquals(BluetoothChatService.STATE_LISTEN, last(BluetoothChatService.MESSAGE_STATE_CHANGE).arg1);
	}

	@Test
	public void aFailedConnectIsToldAndTheServiceListensAgain() throws Exception {
		BluetoothChatService service = listening();
		// Closing the device's socket first makes the service's connect attempt fail.
		OTHER_PHONE.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		service.connect(OTHER_PHONE);
		waitFor(() -> last(BluetoothChatService.MESSAGE_TOAST) != null);
		assertEquals("Unable to connect device", last(BluetoothChatService.MESSAGE_TOAST).getData().getString("toast"));
		waitFor(() -> service.getState() == BluetoothChatService.STATE_LISTEN);
	}
}
