// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options.resolutionpolicy;

public class FixedResolutionPolicy implements IResolutionPolicy {
	private final int mWidth;
	private final int mHeight;

	public FixedResolutionPolicy(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
}
