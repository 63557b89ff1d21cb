// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mMultiSampling;

	public void setMultiSampling(final boolean pMultiSampling) {
		this.mMultiSampling = pMultiSampling;
	}
}
