/*
 * Stand-in for the ad network's interstitial ad, which can't be had here: no network and no real
 * ad. Loading always succeeds, and show() writes one log line and shows nothing else.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	/**
	 * Ignores the context; the real ad keeps it.
	 */
	public InterstitialAd(Context context) {
	}

	/** Runs onLoaded once the ad has loaded, which here is at once. */
	public void loadAd(Runnable onLoaded) {
		onLoaded.run();
	}

	public void show() {
		Log.i("InterstitialAd", "Interstitial ad shown");
	}
}
