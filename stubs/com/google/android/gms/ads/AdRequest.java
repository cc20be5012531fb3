package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, which is not rebuilt here: built and handed to
 * AdView.loadAd, and carries nothing.
 */
public class AdRequest {

	/**
	 * Builds an empty request; the real builder also takes keywords and other targeting.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
