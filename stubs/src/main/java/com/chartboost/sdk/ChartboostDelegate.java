// Stand-in for the Chartboost SDK (no network, no real ads): see README, "Stand-ins".
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Told what happens to interstitials. Every method does nothing by default; should* allow.
 */
public abstract class ChartboostDelegate {

	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public void didCacheInterstitial(String location) {
	}

	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}
}
