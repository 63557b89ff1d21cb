// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

/**
 * Told what happens to a played ad.
 */
public interface EventListener {

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onAdEnd(boolean wasCallToActionClicked);

	void onAdPlayableChanged(boolean isAdPlayable);
}
