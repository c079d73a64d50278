/*
 * Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt): it loads nothing and shows a
 * plain grey shape where the banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Loads nothing, unlike the real AdView, which requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
