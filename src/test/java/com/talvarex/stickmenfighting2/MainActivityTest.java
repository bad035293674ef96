package com.talvarex.stickmenfighting2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {

	@Test
	public void singlePlayerButtonOpensTheSetupMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.singlebtn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayerMenu.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void multiplayerButtonOpensTheLobby() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.multibtn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BluetoothChat.class.getName(), next.getComponent().getClassName());
	}
}
