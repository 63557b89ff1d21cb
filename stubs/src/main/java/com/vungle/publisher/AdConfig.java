// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

/**
 * Settings for one ad; the stand-in ad has nothing to set.
 */
public class AdConfig {
	public void setSoundEnabled(boolean pSoundEnabled) {
	}

	public void setIncentivized(boolean pIncentivized) {
	}

	public void setBackButtonImmediatelyEnabled(boolean pEnabled) {
	}

	public void setOrientation(Orientation pOrientation) {
	}
}
