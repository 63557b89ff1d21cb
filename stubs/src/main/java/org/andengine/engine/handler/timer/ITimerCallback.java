// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
