/*
 * Checks that the main screen builds its options menu and that its two buttons open the
 * multiplayer lobby and the single-player setup menu.
 */
package com.talvarex.stickmenfighting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {

	@Test
	public void theButtonsOpenTheSinglePlayerSetupAndTheMultiplayerLobby() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		activity.findViewById(R.id.multibtn).performClick();
		// Each click starts exactly one activity, read back in the order started.
		assertEquals(BluetoothChat.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.singlebtn).performClick();
		assertEquals(SinglePlayerMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
