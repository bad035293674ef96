/*
 * Keeps one RFCOMM link to the other phone and reports it to whichever Handler is set. start()
 * listens with an AcceptThread and connect() dials with a ConnectThread. Whichever gets a socket
 * first and is still the current thread hands it to connected(), which cancels every thread and
 * starts a ConnectedThread. That thread posts each chunk it reads as MESSAGE_READ. All thread
 * fields, mState and mHandler are touched under the service's monitor. When a current
 * ConnectThread or ConnectedThread ends on its own, the service posts a toast and falls back to
 * listening.
 */
package com.talvarex.stickmenfighting2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

// The RFCOMM link between the phone that shows the fight and the one that controls it.
// Every change and every message read or written goes to the handler of the screen in front.
public class BluetoothChatService {

	// Name and UUID of this game's service
	private static final String NAME = "StickMenFighting2";
	/**
	 * Both the listening and the dialing side use this one UUID, so both phones must run code with
	 * the same value.
	 */
	private static final UUID MY_UUID = UUID.fromString("8f3e2a10-6c2b-4d7e-9a41-5b0c7d2e9f13");

	// Connection states, as the screens' handlers compare them
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// Message types sent to the handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names of the handler's data
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	private final BluetoothAdapter mAdapter;
	private Handler mHandler;
	private int mState = STATE_NONE;
	AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	public BluetoothChatService(BluetoothAdapter adapter, Handler handler) {
		mAdapter = adapter;
		mHandler = handler;
	}

	public synchronized void setHandler(Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		// arg1 carries the new state and arg2 is unused.
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	private synchronized void sendText(int what, String key, String text) {
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	// Listen for the other phone to connect
	public synchronized void start() {
		// Cancelling all three threads means calling start() while connected drops the live link.
		cancelThreads();
		mAcceptThread = new AcceptThread();
		setState(STATE_LISTEN);
		mAcceptThread.start();
	}

	// Connect to the other phone, which is listening
	public synchronized void connect(BluetoothDevice device) {
		// The accept thread is left running, so if the other phone connects first, connected()
		// wins and cancels this dial.
		if (mConnectThread != null) {
			mConnectThread.cancel();
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		mConnectThread = new ConnectThread(device);
		setState(STATE_CONNECTING);
		mConnectThread.start();
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelThreads();
		mConnectedThread = new ConnectedThread(socket);
		// This is queued before the state change, so the handler already has the peer's name when
		// it sees STATE_CONNECTED.
		sendText(MESSAGE_DEVICE_NAME, DEVICE_NAME, device.getName());
		setState(STATE_CONNECTED);
		mConnectedThread.start();
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private void cancelThreads() {
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	public void write(byte[] out) {
		ConnectedThread connection;
		// The thread is picked under the lock, but the write runs outside it, so a blocking socket
		// write does not hold up the service.
		synchronized (this) {
			if (mState != STATE_CONNECTED)
				return;
			connection = mConnectedThread;
		}
		connection.write(out);
	}

	// A thread that has ended on its own tells it, and the service listens again
	private synchronized void failed(Thread thread, String text) {
		// Threads already replaced or cleared are ignored. For example, connect() cancels an old
		// ConnectThread and then overwrites the field, so that thread's IOException reaches here
		// but posts no toast.
		if (thread != mConnectThread && thread != mConnectedThread)
			return;
		sendText(MESSAGE_TOAST, TOAST, text);
		// This re-enters the monitor already held, which Java allows, and returns the service to
		// STATE_LISTEN.
		start();
	}

	private static void close(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}

	class AcceptThread extends Thread {
		BluetoothServerSocket mmServerSocket;

		public void run() {
			BluetoothSocket socket;
			try {
				// Setting the field under the thread's own lock lets cancel() see either null or
				// the finished server socket.
				synchronized (this) {
					mmServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
				}
				socket = mmServerSocket.accept();
			} catch (IOException e) {
				// Failure here, including the close done by cancel(), ends quietly with no toast
				// and no restart.
				return;
			}
			synchronized (BluetoothChatService.this) {
				// Only the current accept thread may hand over its socket; a replaced one closes
				// it below.
				if (mAcceptThread == this) {
					connected(socket, socket.getRemoteDevice());
					return;
				}
			}
			close(socket);
		}

		void cancel() {
			interrupt();
			synchronized (this) {
				if (mmServerSocket != null)
					close(mmServerSocket);
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
		}

		public void run() {
			// Discovery is stopped before connecting because a running scan slows the connection.
			mAdapter.cancelDiscovery();
			try {
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID);
				mmSocket.connect();
			} catch (IOException e) {
				if (mmSocket != null)
					close(mmSocket);
				failed(this, "Unable to connect device");
				return;
			}
			synchronized (BluetoothChatService.this) {
				if (mConnectThread != this) {
					close(mmSocket);
					return;
				}
				// The field is cleared first so that cancelThreads() inside connected() does not
				// close the socket just obtained.
				mConnectThread = null;
				connected(mmSocket, mmDevice);
			}
		}

		void cancel() {
			if (mmSocket != null)
				close(mmSocket);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
		}

		public void run() {
			byte[] buffer = new byte[1024];
			try {
				InputStream in = mmSocket.getInputStream();
				int bytes;
				// read() returns -1 at end of stream, and both that and an IOException fall
				// through to the failure report.
				while ((bytes = in.read(buffer)) != -1) {
					// The buffer is reused by the next read, so each chunk gets its own array. For
					// example, a 17-byte read gives a 17-byte array with arg1 = 17.
					byte[] read = new byte[bytes];
					System.arraycopy(buffer, 0, read, 0, bytes);
					synchronized (BluetoothChatService.this) {
						mHandler.obtainMessage(MESSAGE_READ, bytes, -1, read).sendToTarget();
					}
				}
			} catch (IOException e) {
			}
			failed(this, "Device connection was lost");
		}

		void write(byte[] out) {
			try {
				OutputStream outStream = mmSocket.getOutputStream();
				outStream.write(out);
				synchronized (BluetoothChatService.this) {
					// The caller's array is passed on as obj without a copy.
					mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, out).sendToTarget();
				}
			} catch (IOException e) {
			}
		}

		void cancel() {
			close(mmSocket);
		}
	}
}
