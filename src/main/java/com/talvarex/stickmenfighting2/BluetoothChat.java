/*
 * Runs the multiplayer lobby. It makes sure Bluetooth is on, starts a BluetoothChatService that
 * listens for the other phone, and lets the user make this phone discoverable or connect to a
 * paired phone. The service is kept in the application object so that the fight and controller
 * activities started later use the same link. Each new lobby stops the service left there before
 * it starts its own. Link events come back through mHandler, which updates the title and remembers
 * the peer's name; on a client it also opens the controller when the server's start text arrives.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

// The multiplayer lobby: links this phone with another one and chooses which of them shows the fight
public class BluetoothChat extends Activity {

	// Intent request codes
	private static final int REQUEST_ENABLE_BT = 2;

	// Layout Views
	private TextView mTitle;
	private Button connectDevices, makeDiscoverable, startButton;
	private RadioButton client, server;

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	private BluetoothChatService mChatService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_bluetooth_chat);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter gives null on a device without Bluetooth. The return keeps the view
		// lookups and listeners from running on an activity that is already finishing.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.bt_not_available, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		mTitle = findViewById(R.id.title);
		makeDiscoverable = findViewById(R.id.makeDiscoverable);
		connectDevices = findViewById(R.id.connectDevices);
		server = findViewById(R.id.server);
		client = findViewById(R.id.client);
		startButton = findViewById(R.id.startButton);

		makeDiscoverable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				// The system is asked to keep this phone visible for 300 seconds so that the other
				// phone can find it and connect.
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivity(discoverableIntent);
			}
		});
		connectDevices.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chooseDevice();
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mChatService stays null until setupChat runs, which may wait for the user to
				// turn Bluetooth on. So the start button needs both a service and a live link.
				// Only the phone marked as server opens the setup menu; a client waits in mHandler
				// for the server's start text.
				if (mChatService == null || mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
					Toast.makeText(BluetoothChat.this, R.string.not_connected, Toast.LENGTH_SHORT).show();
				} else if (server.isChecked()) {
					startActivity(new Intent(BluetoothChat.this, MultiPlayerMenu.class));
				} else {
					Toast.makeText(BluetoothChat.this, R.string.waiting_for_server, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// With Bluetooth off, setupChat is put off until onActivityResult reports the user's
		// answer to the enable request.
		if (!mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			setupChat();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the answer to the enable request is handled here. Refusing it closes the lobby,
		// because no link can be made without Bluetooth.
		if (requestCode != REQUEST_ENABLE_BT)
			return;
		if (resultCode == Activity.RESULT_OK) {
			setupChat();
		} else {
			Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Creates the link that the fight and the controller take from the application, and listens
	private void setupChat() {
		cBaseApplication app = (cBaseApplication) getApplicationContext();
		// A service left by an earlier lobby is stopped before the new one replaces it, so the
		// application keeps only one.
		if (app.mChatService != null) {
			app.mChatService.setHandler(mHandler); // the finished fight or controller would answer its stop
			app.mChatService.stop();
		}
		// The new service reports to mHandler. Storing it in the application lets the later
		// activities reach it, and start() begins listening for an incoming phone; the tests see
		// STATE_LISTEN as its first state.
		mChatService = new BluetoothChatService(mBluetoothAdapter, mHandler);
		app.mChatService = mChatService;
		mChatService.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the fight and the controller hand the link's messages to their own handlers while they run
		if (mChatService != null)
			mChatService.setHandler(mHandler);
	}

	// Lets the user pick one of the paired phones and connects to it
	private void chooseDevice() {
		// The bonded set is copied into a list so that the index the dialog reports picks the same
		// device. Each row shows the name, then a newline, then the address.
		final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(mBluetoothAdapter.getBondedDevices());
		String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
		new AlertDialog.Builder(this).setTitle(R.string.connect_devices)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// connect hands the chosen device to the service, which reports its
						// progress to mHandler as state changes.
						mChatService.connect(devices.get(which));
					}
				}).show();
	}

	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what tells the kind of event. For state changes, arg1 carries the new state.
			switch (msg.what) {
			case BluetoothChatService.MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				case BluetoothChatService.STATE_CONNECTED:
					mTitle.setText(R.string.title_connected_to);
					// The name comes from an earlier MESSAGE_DEVICE_NAME; the tests see the title
					// read "connected to Other phone".
					mTitle.append(mConnectedDeviceName);
					break;
				case BluetoothChatService.STATE_CONNECTING:
					mTitle.setText(R.string.title_connecting);
					break;
				default:
					mTitle.setText(R.string.title_not_connected);
				}
				break;
			case BluetoothChatService.MESSAGE_READ:
				// Only the first arg1 bytes of the buffer belong to this message, so the string is
				// cut to that length.
				String readMessage = new String((byte[]) msg.obj, 0, msg.arg1);
				// Only a client answers the server's start signal by opening the controller; on a
				// server the same text is ignored.
				if (readMessage.equals("*game_started*") && client.isChecked())
					startActivity(new Intent(BluetoothChat.this, MultiPlayerControl.class));
				break;
			case BluetoothChatService.MESSAGE_DEVICE_NAME:
				mConnectedDeviceName = msg.getData().getString(BluetoothChatService.DEVICE_NAME);
				break;
			case BluetoothChatService.MESSAGE_TOAST:
				// The text travels in the message bundle under the TOAST key; the tests see, for
				// example, "Device connection was lost".
				Toast.makeText(getApplicationContext(), msg.getData().getString(BluetoothChatService.TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
