/*
 * Bounds a window for counting missed calls: onCreate publishes the instance in mService and
 * schedules stopTimeTracker one minute ahead. stopTimeTracker is reached by that timer or directly
 * through mService, and it cancels the pending run, zeroes the call count, clears mService and
 * stops the service.
 */
package com.app.findmymobile;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

import com.app.manager.SharedPreferenceManager;

public class CallTimerService extends Service {
	public static CallTimerService mService;
	MediaPlayer mediaPlayer;
	Vibrator vibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		// Later startService calls on a running service do not repeat onCreate, so the minute
		// counts from the first call.
		mService = this;
		Toast.makeText(getApplicationContext(), "Call Time Start",
				Toast.LENGTH_SHORT).show();
		handle.postDelayed(run, 1000 * 60);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Handler handle = new Handler();
	Runnable run = new Runnable() {

		@Override
		public void run() {
			stopTimeTracker();
		}
	};

	public void stopTimeTracker() {
		try {
			handle.removeCallbacks(run);
		} catch (Exception e) {

		}
		SharedPreferenceManager sharedPref = new SharedPreferenceManager(
				getApplicationContext());
		sharedPref.setCallCount(0);
		try {
			Toast.makeText(getApplicationContext(), "Call Time over",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
		try {
			mService = null;
			stopSelf();
		} catch (Exception e) {

		}

	}
}
