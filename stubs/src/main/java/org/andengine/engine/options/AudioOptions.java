// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options;

public class AudioOptions {
	public void setNeedsSound(final boolean pNeedsSound) {
	}
}
