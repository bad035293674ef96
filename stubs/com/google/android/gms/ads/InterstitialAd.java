/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here):
 * it never has an ad, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
		// no ad ever loads
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// nothing loaded, nothing to show
	}
}
