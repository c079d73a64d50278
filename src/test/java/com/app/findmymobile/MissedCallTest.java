/*
 * Runs the missed-call alert end to end under Robolectric: each call() writes a row into an
 * in-memory call log and then broadcasts the phone states. The tests then read the call count in
 * shared preferences, the services and activities the app asked to start, and the alert's sound,
 * vibration and keyguard. setUp registers a fresh log provider for each test. It also gives the
 * default alarm URI a 60-second media info so ShadowMediaPlayer can prepare and play it, and it
 * saves the number and a threshold of 3 that every test relies on.
 */
package com.app.findmymobile;

import static com.app.findmymobile.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.app.manager.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
	/**
	 * The number the tests store as the security number; the tests expect only unanswered calls
	 * from it to be counted.
	 */
	static final String SAVED = "5550100";

	/** The phone's call log: a table that honours the query's selection and sort order. */
	public static class CallLogProvider extends ContentProvider {
		/**
		 * An in-memory database, made by SQLiteDatabase.create(null), so each provider starts with
		 * an empty log.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The column names match the CallLog.Calls constants that call() fills: "number",
			// "type" and "date".
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
			// Selection, arguments and sort order go straight to SQLite, so any filter or order
			// the app queries with is applied as it would be on a phone.
			return db.query("calls", columns, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given URI rather than one holding the new row id; call() ignores the
			// result.
			db.insert("calls", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Rises by one per logged call, so the newest row always has the highest date; JUnit makes a
	 * new instance per test, so each test starts at 0.
	 */
	long date;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER, SAVED);
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD, "3");
	}

	/** A call from number rings and ends, answered or not, as the phone reports it. */
	void call(String number, boolean answered) {
		ContentValues row = new ContentValues();
		row.put(CallLog.Calls.NUMBER, number);
		row.put(CallLog.Calls.TYPE, answered ? CallLog.Calls.INCOMING_TYPE : CallLog.Calls.MISSED_TYPE);
		row.put(CallLog.Calls.DATE, ++date);
		// The row is written before the ringing broadcast, so the log already holds the call when
		// the state change arrives.
		app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
		state(TelephonyManager.EXTRA_STATE_RINGING, number);
		// An answered call passes through OFFHOOK between RINGING and IDLE.
		if (answered) {
			state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		}
		state(TelephonyManager.EXTRA_STATE_IDLE, null);
		// Gives the app one second of main-thread time to handle the call before the next one.
		idle(1000);
	}

	void state(String state, String number) {
		// The incoming number is only set with RINGING; OFFHOOK and IDLE carry null.
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle(10);
	}

	@Test
	public void thresholdOfMissedCallsSoundsAlertUntilClosed() {
		call(SAVED, false);
		assertEquals(1, prefs().getCallCount());
		assertEquals(Arrays.asList(CallTimerService.class.getName()), startedServices());
		// Robolectric only records startService, so the test creates the timer itself.
		Robolectric.buildService(CallTimerService.class).create();
		call(SAVED, false);
		// After two missed calls the count is below the threshold of 3, so no alert opens.
		assertNull(nextActivity());
		call(SAVED, false);
		Intent alertIntent = nextActivity();
		assertEquals(AlertActivity.class.getName(), alertIntent.getComponent().getClassName());

		// setup() runs create, start and resume; the asserts that follow expect the alert to clear
		// the count and the timer, set the running flag to "1" and start PlayerService.
		ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class, alertIntent).setup();
		assertEquals(0, prefs().getCallCount());
		assertNull(CallTimerService.mService);
		assertEquals("1", saved(SharedPreferenceManager.KEY_APP_RUNNING));
		// Third service start recorded since the first drain.
		assertEquals(PlayerService.class.getName(), startedServices().get(2));
		// Created by hand like the timer; its onCreate starts the looping alarm and the vibration.
		PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
		MediaPlayer sound = player.mediaPlayer;
		ShadowVibrator vibrator = Shadow.extract(app().getSystemService(Vibrator.class));
		assertTrue(sound.isPlaying());
		assertTrue(vibrator.isVibrating());
		ShadowKeyguardManager.ShadowKeyguardLock keyguard = shadowOf(app().getSystemService(KeyguardManager.class).newKeyguardLock("Test"));
		assertFalse(keyguard.isEnabled());

		// Close should release the player (END state), cancel the vibration, reset the flag to "0"
		// and finish; only destroy brings back the keyguard.
		click(alert.get(), "Close");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		assertFalse(vibrator.isVibrating());
		assertEquals("0", saved(SharedPreferenceManager.KEY_APP_RUNNING));
		assertTrue(alert.get().isFinishing());
		alert.destroy();
		assertTrue(keyguard.isEnabled());

		// With the flag back at "0", three more missed calls raise a new alert.
		call(SAVED, false);
		call(SAVED, false);
		call(SAVED, false);
		assertEquals(AlertActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void onlyUnansweredCallsFromTheSavedNumberCount() {
		// An answered call from the saved number, a missed call from another number, and a missed
		// call while no number is saved: none of them count or start the timer.
		call(SAVED, true);
		call("5550199", false);
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER, "");
		call(SAVED, false);
		assertEquals(0, prefs().getCallCount());
		assertEquals(Collections.emptyList(), startedServices());

		// Once the number is restored, the answered call before the missed one does not stop that
		// missed call from counting as 1.
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER, SAVED);
		call(SAVED, true);
		call(SAVED, false);
		assertEquals(1, prefs().getCallCount());
	}

	@Test
	public void noSecondAlertWhileOneIsRunning() {
		// While the flag says an alert is running, missed calls neither open a new alert nor leave
		// a count.
		prefs().setInSharedPreference(SharedPreferenceManager.KEY_APP_RUNNING, "1");
		call(SAVED, false);
		call(SAVED, false);
		call(SAVED, false);
		assertNull(nextActivity());
		assertEquals(0, prefs().getCallCount());
	}

	@Test
	public void countingWindowClosesOneMinuteAfterTimerStarts() {
		prefs().setCallCount(2);
		CallTimerService timer = Robolectric.buildService(CallTimerService.class).create().get();
		// 59000 ms leaves the count at 2; the next 1000 ms reaches the one-minute mark, where the
		// count is cleared and the timer stops itself and drops mService.
		idle(59000);
		assertEquals(2, prefs().getCallCount());
		idle(1000);
		assertEquals(0, prefs().getCallCount());
		assertNull(CallTimerService.mService);
		assertTrue(shadowOf(timer).isStoppedBySelf());
	}
}
