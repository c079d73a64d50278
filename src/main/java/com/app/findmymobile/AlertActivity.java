/*
 * Shows the alarm screen raised once enough missed calls from the saved number arrive. onCreate
 * dismisses the keyguard, wakes the screen, clears the stored call count, stops any open
 * CallTimerService window, sets KEY_APP_RUNNING to "1" and starts PlayerService, then starts the
 * ripple 500 ms later. onDestroy restores the keyguard, releases the wake lock and stops the alert
 * through PlayerService.mService.
 */
package com.app.findmymobile;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.skyfishjy.library.RippleBackground;

public class AlertActivity extends Activity {
	PowerManager.WakeLock wakeLock;
	KeyguardManager.KeyguardLock keyLock;
	SharedPreferenceManager sharedPref;

	@Override
	protected void onPause() {
		Log.i("Pause called", "onPause called");
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_alert);

		KeyguardManager keyGuardManager = (KeyguardManager) this.getSystemService(Activity.KEYGUARD_SERVICE);
		keyLock = keyGuardManager.newKeyguardLock("MyKeyguardLock");
		keyLock.disableKeyguard();

		final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen and keyboard lit, turns the screen on when acquired, and on release
		// keeps it on a little longer.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
		wakeLock.acquire();

		sharedPref = new SharedPreferenceManager(this);
		sharedPref.setCallCount(0);
		if (CallTimerService.mService != null) {
			CallTimerService.mService.stopTimeTracker();
		}
		// PhoneStateReceiver skips starting another AlertActivity while this value is "1".
		sharedPref.setInSharedPreference(SharedPreferenceManager.KEY_APP_RUNNING, "1");
		startService(new Intent(this, PlayerService.class));

		@SuppressWarnings("deprecation")
		final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rippleBackground.startRippleAnimation();
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored, so the close button is the visible way out.
		return;
	}

	@Override
	protected void onDestroy() {
		keyLock.reenableKeyguard();
		try {
			// release throws when the lock is no longer held, and the catch drops that.
			wakeLock.release();
		} catch (Exception e) {
		}
		PlayerService.mService.stopAlert();
		super.onDestroy();
	}

	public void onCloseBtnClick(View v) {
		PlayerService.mService.stopAlert();
		finish();

	}

}
