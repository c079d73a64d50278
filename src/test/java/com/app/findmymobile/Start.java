/*
 * Walks the app's screens starting from the launcher intent. Each activity is built from the
 * intent that the one before it started, runs for 4 s, is drawn into a bitmap and saved as
 * target/<name>.png, and gets 3.1 s more. The loop ends when a screen has started nothing.
 */
package com.app.findmymobile;

import static com.app.findmymobile.Host.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does (mvn test -Dtest=Start): the manifest's MAIN/LAUNCHER
 * activity, then each activity the app opens. Prints each one's name and writes target/<name>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Pauses the choreographer so frame callbacks follow the clock that idle advances.
		ShadowChoreographer.setPaused(true);
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			String name = activity.getClass().getSimpleName();
			System.out.println(name);
			// Lets delayed work and animations run before the screen is drawn.
			idle(4000);
			View screen = activity.getWindow().getDecorView();
			// The decor view has been laid out by now, so its width and height size the picture.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Brings the total to 7100 ms, past the splash's seven-second switch that StartTest
			// pins between 7000 and 7100 ms.
			idle(3100);
			// Null once a screen has started nothing, which ends the walk.
			intent = nextActivity();
		}
	}
}
