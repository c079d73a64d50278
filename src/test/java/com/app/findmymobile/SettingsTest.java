/*
 * Drives the three settings screens through their widgets. Each test types into EditTexts, picks a
 * stop on the ComboSeekBar by touch and taps buttons by their text. It then checks the saved
 * preferences, the latest toast and whether the screen finished.
 */
package com.app.findmymobile;

import static com.app.findmymobile.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.infteh.comboseekbar.ComboSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The user's finger goes down on the given stop and lifts there. */
	static void pick(Activity screen, int stop) {
		// Aims at the stop's share of the track between the paddings: for example, stop 4 of max 6
		// on a 600-pixel track with 20 pixels of left padding gives x = 20 + 600 * 4 / 6 = 420.
		ComboSeekBar bar = screen.findViewById(R.id.cbSeekBar);
		float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float x = bar.getPaddingLeft() + track * stop / bar.getMax();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A down and an up at the same x: the SeekBar moves to the touched point, and the end
			// of tracking reports the stop to the item click listener; y is half the height so the
			// touch lands on the bar.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
		}
	}

	@Test
	public void callSettingsShowSaveRefuseAndCancel() {
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER, "5550100");
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD, "4");
		ScreenSettingsCall screen = Robolectric.buildActivity(ScreenSettingsCall.class).setup().get();
		assertEquals("5550100", text(screen, R.id.etPhone));
		// The test expects the threshold to equal the stop plus 3: a saved 4 shows stop 1, and
		// picking stop 4 saves "7".
		assertEquals(1, ((ComboSeekBar) screen.findViewById(R.id.cbSeekBar)).getProgress());
		assertTrue(screen.findViewById(R.id.ad).isShown());

		// A blank number is refused with a toast, the saved number stays and the screen stays
		// open.
		type(screen, R.id.etPhone, "  ");
		click(screen, "Save");
		assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
		assertEquals("5550100", saved(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER));
		assertFalse(screen.isFinishing());

		// Spaces around the number are trimmed before saving.
		type(screen, R.id.etPhone, " 5550111 ");
		pick(screen, 4);
		click(screen, "Save");
		assertEquals("5550111", saved(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER));
		assertEquals("7", saved(SharedPreferenceManager.KEY_CALL_THRESHOLD));
		assertTrue(screen.isFinishing());

		// Cancel on a new screen finishes it and keeps both earlier values, whatever was typed or
		// picked.
		screen = Robolectric.buildActivity(ScreenSettingsCall.class).setup().get();
		type(screen, R.id.etPhone, "5550999");
		pick(screen, 0);
		click(screen, "Cancel");
		assertTrue(screen.isFinishing());
		assertEquals("5550111", saved(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER));
		assertEquals("7", saved(SharedPreferenceManager.KEY_CALL_THRESHOLD));
	}

	@Test
	public void securityCodeIsSavedTrimmedAndNeverEmpty() {
		ScreenSettingsMsg screen = Robolectric.buildActivity(ScreenSettingsMsg.class).setup().get();
		// An empty code is refused; a code typed with spaces is saved trimmed and closes the
		// screen.
		click(screen, "Save");
		assertEquals("Please enter valid Code", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		type(screen, R.id.etCode, " 1234 ");
		click(screen, "Save");
		assertEquals("1234", saved(SharedPreferenceManager.KEY_SECURITY_CODE));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void combinedSettingsCheckCodeThenNumberAndOpenMainScreen() {
		ScreenSettings screen = Robolectric.buildActivity(ScreenSettings.class).setup().get();
		// The code is checked before the number, and MainActivity opens only once both are valid.
		click(screen, "Save");
		assertEquals("Please enter valid Code", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.etCode, "42");
		click(screen, "Save");
		assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());

		pick(screen, 3);
		// On this screen, picking a stop also shows a toast with its position.
		assertEquals("Pos:3", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.etPhone, " 5550100 ");
		click(screen, "Save");
		assertEquals("42", saved(SharedPreferenceManager.KEY_SECURITY_CODE));
		assertEquals("5550100", saved(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER));
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
