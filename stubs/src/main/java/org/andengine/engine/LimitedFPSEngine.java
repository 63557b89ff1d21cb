// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Updates at most pFramesPerSecond times a second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions, pFramesPerSecond);
	}
}
