/*
 * Stand-in for the Titanic library's animator (no registry serves it): once the view is laid out it
 * calls the view's setup callback, then moves the wave across the text for as long as the view lives.
 */
package com.romainpiel.titanic.library;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class Titanic {

	public void start(final TitanicTextView textView) {
		textView.post(new Runnable() {
			@Override
			public void run() {
				if (textView.animationSetupCallback != null) {
					textView.animationSetupCallback.onSetupAnimation(textView);
				}
				ObjectAnimator wave = ObjectAnimator.ofFloat(textView, "maskX", 0, textView.getWidth());
				wave.setDuration(1000);
				wave.setRepeatCount(ValueAnimator.INFINITE);
				wave.setInterpolator(new LinearInterpolator());
				wave.start();
			}
		});
	}
}
