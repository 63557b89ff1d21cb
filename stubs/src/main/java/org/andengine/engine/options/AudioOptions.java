// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsSound;

	public void setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
	}
}
