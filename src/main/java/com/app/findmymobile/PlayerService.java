package com.app.findmymobile;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.app.manager.SharedPreferenceManager;

/**
 * Sounds the device's default alarm in a loop and vibrates until stopAlert() is called.
 */
public class PlayerService extends Service {
	/**
	 * The last started player; AlertActivity stops the alert through it.
	 */
	public static PlayerService mService;
	MediaPlayer mediaPlayer;
	Vibrator vibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything can fail, so stopAlert stays reachable even when the sound does not
		// start.
		mService = this;
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// One second on, one second off, repeated from the start of the pattern.
		vibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
		try {
			mediaPlayer = new MediaPlayer();
			// The stream type has to be set before prepare() to take effect.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			// Without a playable alarm sound the phone still vibrates.
			Log.e("PlayerService", "Alarm sound failed: " + e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	/**
	 * Stops the sound and the vibration, clears the running flag so the next alert can open, and stops
	 * the service. AlertActivity calls it from Close and again from onDestroy; the second call finds
	 * nothing left to release.
	 */
	public void stopAlert() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Runs even when the sound never started, so the vibration is always cancelled.
		vibrator.cancel();
		new SharedPreferenceManager(this).setInSharedPreference(
				SharedPreferenceManager.KEY_APP_RUNNING, "0");
		stopSelf();
	}
}
