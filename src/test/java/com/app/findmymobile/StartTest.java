/*
 * Checks the splash screen and the main screen. On the splash it checks that the counting timer
 * and count are cleared, the threshold is defaulted or kept, MainActivity opens between 6.9 and
 * 7.1 s, and the pending callback is removed on destroy. On the main screen it checks that each
 * button opens its screen, in layout order.
 */
package com.app.findmymobile;

import static com.app.findmymobile.Host.*;
import static org.junit.Assert.*;

import android.widget.Button;

import com.app.manager.SharedPreferenceManager;
import com.example.myapplist.MyAppsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashResetsCountingAndOpensMainScreenAfterSevenSeconds() {
		// Sets up a counting window in progress, so the test can see that the splash ends it.
		prefs().setCallCount(2);
		Robolectric.buildService(CallTimerService.class).create();
		ShadowChoreographer.setPaused(true);
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = controller.get();
		assertNull(CallTimerService.mService);
		// With no threshold saved, the splash stores "3".
		assertEquals("3", saved(SharedPreferenceManager.KEY_CALL_THRESHOLD));
		assertEquals(0, prefs().getCallCount());
		// Nothing opens at 6900 ms; by 7100 ms MainActivity has opened.
		idle(6900);
		assertNull(nextActivity());
		idle(200);
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The test expects the handler to still hold the splash's runnable after the switch, and
		// destroy to remove it.
		assertTrue(splash.handle.hasCallbacks(splash.run));
		controller.destroy();
		assertFalse(splash.handle.hasCallbacks(splash.run));
	}

	@Test
	public void splashKeepsSavedThreshold() {
		// A threshold that is already saved is kept.
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD, "6");
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("6", saved(SharedPreferenceManager.KEY_CALL_THRESHOLD));
	}

	@Test
	public void mainScreenButtonsOpenEachScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArrayList<String> opened = new ArrayList<String>();
		// Taps each button in screen order and takes the activity that each tap started.
		for (Button button : buttons(main.getWindow().getDecorView(), new ArrayList<Button>())) {
			button.performClick();
			opened.add(nextActivity().getComponent().getClassName());
		}
		assertEquals(Arrays.asList(ScreenSettingsCall.class.getName(), ScreenSettingsMsg.class.getName(),
				ScreenSettings.class.getName(), MyAppsScreen.class.getName()), opened);
	}
}
