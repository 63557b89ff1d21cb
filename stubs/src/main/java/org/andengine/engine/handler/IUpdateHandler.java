// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
	public void reset();
}
