// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options.resolutionpolicy;

/** The size in pixels of the surface the scene is shown on. */
public interface IResolutionPolicy {
	public int getWidth();
	public int getHeight();
}
