/*
 * Builds the launcher activity on a fixed 360 by 640 dp screen and lets queued main-looper work
 * finish. It then draws the whole window into a bitmap and saves it as a PNG. screenshot is public
 * and static, so any test can save an activity's screen the same way.
 */
package com.calrevel.PhotoCardGirls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a phone does, from its launcher activity, and writes what the screen shows
 * to target/start.png. Not part of the plain test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	@Test
	public void start() throws IOException {
		Activity activity = Robolectric.buildActivity(PostcardCreationActivity.class).setup().get();
		// Runs work posted during setup so the drawing shows the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(activity, "target/start.png");
	}

	public static void screenshot(Activity activity, String file) throws IOException {
		View screen = activity.getWindow().getDecorView();
		// The decor view has a size only after setup's layout; a width or height of 0 makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist or
		// FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
