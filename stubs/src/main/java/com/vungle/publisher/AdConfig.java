// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

/**
 * Settings for one ad; the stand-in only stores them.
 */
public class AdConfig {

	private boolean soundEnabled = true;
	private boolean incentivized;
	private boolean backButtonImmediatelyEnabled;
	private Orientation orientation = Orientation.matchVideo;

	public void setSoundEnabled(boolean pSoundEnabled) {
		soundEnabled = pSoundEnabled;
	}

	public void setIncentivized(boolean pIncentivized) {
		incentivized = pIncentivized;
	}

	public void setBackButtonImmediatelyEnabled(boolean pEnabled) {
		backButtonImmediatelyEnabled = pEnabled;
	}

	public void setOrientation(Orientation pOrientation) {
		orientation = pOrientation;
	}
}
