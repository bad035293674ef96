/*
 * Launches whatever activity the manifest marks as the launcher, renders its window into a bitmap
 * and saves it as a PNG under target, printing the file's path.
 */
package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The start: launches the app as Android's launcher does, with Robolectric as the host,
// and writes a picture of its window. Run it with the README's start command.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, and its class name is loaded
		// so that Robolectric can build that activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View window = activity.getWindow().getDecorView();
		// The decor view has its laid-out size after setup, and the NATIVE graphics mode makes
		// draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/" + launcher.getSimpleName() + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect here.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The app's window: " + file);
	}
}
