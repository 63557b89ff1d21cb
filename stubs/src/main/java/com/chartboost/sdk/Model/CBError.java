// Stand-in for the Chartboost SDK (no network, no real ads): see README, "Stand-ins".
package com.chartboost.sdk.Model;

/**
 * Holds the reasons an interstitial could not be shown.
 */
public class CBError {

	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
