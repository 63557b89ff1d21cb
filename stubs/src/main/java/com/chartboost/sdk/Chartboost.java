// Stand-in for the Chartboost SDK (no network, no real ads): see README, "Stand-ins".
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Caches one interstitial per location at once; a shown one closes at once, on the UI thread.
 */
public class Chartboost {

	private static ChartboostDelegate delegate;
	private static boolean autoCacheAds;
	private static final Set<String> cached = new HashSet<String>();

	private Chartboost() {
	}

	/** Starts a new session: ads cached before are forgotten. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cached.clear();
	}

	public static void setDelegate(ChartboostDelegate pDelegate) {
		delegate = pDelegate;
	}

	public static void setAutoCacheAds(boolean pAutoCacheAds) {
		autoCacheAds = pAutoCacheAds;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void cacheInterstitial(String location) {
		if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
			return;
		}
		cached.add(location);
		if (delegate != null) {
			delegate.didCacheInterstitial(location);
		}
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(final String location) {
		if (!cached.contains(location)) {
			if (delegate != null) {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
			return;
		}
		if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
			return;
		}
		cached.remove(location);
		if (delegate != null) {
			delegate.didDisplayInterstitial(location);
		}
		if (autoCacheAds) {
			cacheInterstitial(location);
		}
		// The stand-in ad closes at once.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (delegate != null) {
					delegate.didDismissInterstitial(location);
					delegate.didCloseInterstitial(location);
				}
			}
		});
	}
}
