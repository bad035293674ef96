/*
 * Tests the single-player and multiplayer setup menus. It picks spinner items by their shown text
 * and checks the animated-map notice, the controls dialog, the back button, and the extras each
 * start button puts on the fight's Intent.
 */
package com.talvarex.stickmenfighting2;

import static com.talvarex.stickmenfighting2.SinglePlayerTest.idle;
import static com.talvarex.stickmenfighting2.SinglePlayerTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SetupMenuTest {

	/**
	 * Selects the item whose text matches, then idles so the spinner's selection listener runs
	 * before the test checks its effect.
	 */
	private static void choose(Activity activity, int spinner, String item) {
		Spinner view = activity.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++)
			if (view.getItemAtPosition(i).toString().equals(item))
				view.setSelection(i);
		idle(10);
	}

	@Test
	public void onlyAnAnimatedMapShowsTheNotice() {
		SinglePlayerMenu activity = Robolectric.setupActivity(SinglePlayerMenu.class);
		View notice = activity.findViewById(R.id.notice);
		// Only a map marked as animated shows the notice; a still map hides it again.
		choose(activity, R.id.mapspinner, "Snow(Animated)");
		assertEquals(View.VISIBLE, notice.getVisibility());
		choose(activity, R.id.mapspinner, "Night");
		assertEquals(View.GONE, notice.getVisibility());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void startOpensTheFightWithTheChoices() {
		SinglePlayerMenu activity = Robolectric.setupActivity(SinglePlayerMenu.class);
		choose(activity, R.id.mapspinner, "Dojo");
		choose(activity, R.id.colorspinner, "Green");
		choose(activity, R.id.colorspinner2, "Violet");
		// The difficulty extra carries the item's shown text exactly.
		choose(activity, R.id.difficulty, "Bat-s**t crazy");
		press(activity.findViewById(R.id.singlestart));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SinglePlayer.class.getName(), next.getComponent().getClassName());
		assertEquals("Dojo", next.getStringExtra("map"));
		assertEquals("Green", next.getStringExtra("player1color"));
		assertEquals("Violet", next.getStringExtra("player2color"));
		assertEquals("Bat-s**t crazy", next.getStringExtra("difficulty"));
	}

	@Test
	public void backReturnsToTheMainMenuAndControlsShowTheSwipes() {
		SinglePlayerMenu activity = Robolectric.setupActivity(SinglePlayerMenu.class);
		press(activity.findViewById(R.id.viewcontrols));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Shoot fireball: Swipe backwards."));
		press(activity.findViewById(R.id.singleback));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void multiplayerStartOpensTheFightWithTheChoices() {
		MultiPlayerMenu activity = Robolectric.setupActivity(MultiPlayerMenu.class);
		// The multiplayer menu hides the difficulty choice.
		assertEquals(View.GONE, activity.findViewById(R.id.difficulty).getVisibility());
		choose(activity, R.id.mapspinner, "Matrix(Animated)");
		choose(activity, R.id.colorspinner, "Yellow");
		press(activity.findViewById(R.id.singlestart));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MultiPlayer.class.getName(), next.getComponent().getClassName());
		assertEquals("Matrix(Animated)", next.getStringExtra("map"));
		assertEquals("Yellow", next.getStringExtra("player1color"));
		// Player two's color is not chosen in this menu and arrives as "Black".
		assertEquals("Black", next.getStringExtra("player2color"));
	}
}
