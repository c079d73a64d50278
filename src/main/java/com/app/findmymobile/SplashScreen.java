/*
 * Resets counting state at launch and shows an animated splash before MainActivity. onCreate stops
 * any running CallTimerService window, writes a default threshold of "3" when none is stored, and
 * sets the call count to 0. Three timers run on the main thread. The ripple starts at 500 ms. The
 * alert icon appears at 3000 ms and then pulses every second. At 7000 ms the ripple stops,
 * MainActivity opens and the splash finishes.
 */
package com.app.findmymobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.romainpiel.titanic.library.Titanic;
import com.romainpiel.titanic.library.TitanicTextView;
import com.skyfishjy.library.RippleBackground;

public class SplashScreen extends Activity implements
		TitanicTextView.AnimationSetupCallback {
	int delay = 1000;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (CallTimerService.mService != null) {
			CallTimerService.mService.stopTimeTracker();
		}
		sharedPref = new SharedPreferenceManager(this);
		String callThreshold = sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD);
		// "3" is stored only when no threshold is saved, so a value chosen in settings survives
		// relaunch.
		if (callThreshold == null || callThreshold.equals("")) {
			sharedPref.setInSharedPreference(
					SharedPreferenceManager.KEY_CALL_THRESHOLD, "3");
		}
		sharedPref.setCallCount(0);
		sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_CODE);

		iv_alert = (ImageView) findViewById(R.id.iv_alert);
		// The icon stays hidden until run first fires at 3000 ms.
		iv_alert.setVisibility(View.GONE);
		handle.postDelayed(run, 3000);

		@SuppressWarnings("deprecation")
		final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rippleBackground.startRippleAnimation();
			}
		}, 500);

		TitanicTextView tv = (TitanicTextView) findViewById(R.id.my_text_view);

		// set animation callback
		tv.setAnimationSetupCallback(this);

		Titanic titanic = new Titanic();
		titanic.start(tv);
		
		// This is posted on handler rather than handle, so removeCallbacks(run) in onDestroy
		// leaves this step untouched.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rippleBackground.stopRippleAnimation();
				Intent intent = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 7000);
	}

	private ObjectAnimator scaleYAnimation;
	private ObjectAnimator scaleXAnimation;
	Handler handle = new Handler();
	ImageView iv_alert;
	Runnable run = new Runnable() {
		@Override
		public void run() {
			iv_alert.setVisibility(View.VISIBLE);

			// Each pass scales from 1 to 2 and back over delay ms and reposts itself after the
			// same delay, so the pulses run back to back.
			scaleYAnimation = ObjectAnimator.ofFloat(iv_alert, "scaleY", 1.0f,
					2.0f, 1f);
			scaleYAnimation.setDuration(delay);

			scaleXAnimation = ObjectAnimator.ofFloat(iv_alert, "scaleX", 1.0f,
					2.0f, 1f);
			scaleXAnimation.setDuration(delay);

			scaleYAnimation.start();
			scaleXAnimation.start();
			handle.postDelayed(run, delay);
		}
	};
	SharedPreferenceManager sharedPref;

	@Override
	public void onBackPressed() {
		// Back does not close the splash before the 7000 ms step.
		return;
	}

	@Override
	protected void onDestroy() {
		// The pulse reposts itself, so it is stopped with the screen.
		handle.removeCallbacks(run);
		super.onDestroy();
	}

	@Override
	public void onSetupAnimation(TitanicTextView titanicTextView) {
		
	}

}
