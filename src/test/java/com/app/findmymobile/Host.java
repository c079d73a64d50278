package com.app.findmymobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.manager.SharedPreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The host's part in tests: time passing on the main thread, what the app asked to start, and taps.
 */
public class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferenceManager prefs() {
		return new SharedPreferenceManager(app());
	}

	public static String saved(String key) {
		return prefs().getFromSharedPreference(key);
	}

	/** Lets time pass one display frame at a time, so that layout and drawing keep up as on a phone. */
	public static void idle(long millis) {
		// Example: idle(40) runs steps of 16, 16 and 8 ms; zero or a negative value lets no time
		// pass.
		for (long step; millis > 0; millis -= step) {
			step = Math.min(millis, 16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	public static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The services started since the last call, oldest first, by class name. */
	public static ArrayList<String> startedServices() {
		ArrayList<String> names = new ArrayList<String>();
		// Each call consumes one recorded start, so a later call returns only the starts made
		// after this one.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	/** Clicks the button that shows the given word. */
	public static void click(Activity activity, String text) {
		// The first button whose text matches exactly, case included, is clicked.
		for (Button button : buttons(activity.getWindow().getDecorView(), new ArrayList<Button>())) {
			if (button.getText().toString().equals(text)) {
				button.performClick();
				return;
			}
		}
		// A missing button fails the test here, not silently.
		throw new AssertionError("No button " + text);
	}

	/** Buttons in the order the screen shows them. */
	public static ArrayList<Button> buttons(View view, ArrayList<Button> found) {
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
