/*
 * Application subclass that keeps one BluetoothChatService reference for the whole process.
 */
package com.talvarex.stickmenfighting2;

import android.app.Application;

public class cBaseApplication extends Application{
	/**
	 * Starts null, so readers must check it before use.
	 */
	public BluetoothChatService mChatService = null;
	@Override
	public void onCreate() {
		super.onCreate();
	}
 
}
