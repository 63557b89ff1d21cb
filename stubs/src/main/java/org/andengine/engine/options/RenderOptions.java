// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options;

public class RenderOptions {
	public void setMultiSampling(final boolean pMultiSampling) {
	}
}
