package com.app.findmymobile.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Helpers shared by the screens.
 */
public class Common {

	/**
	 * Requests an ad for the banner that a screen shows.
	 */
	public static void loadAds(AdView adView) {
		// A new, empty request is built on each call.
		adView.loadAd(new AdRequest.Builder().build());
	}
}
