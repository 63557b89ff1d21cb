// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the point, in scene coordinates, lies on this area. */
	public boolean contains(final float pX, final float pY);
	/** The point, in scene coordinates, relative to this area's top left corner. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
