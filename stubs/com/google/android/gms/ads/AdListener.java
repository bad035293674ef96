/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here).
 * The stand-in ads never open, so these are never called.
 */
package com.google.android.gms.ads;

/**
 * The real class also has load callbacks.
 */
public abstract class AdListener {

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
