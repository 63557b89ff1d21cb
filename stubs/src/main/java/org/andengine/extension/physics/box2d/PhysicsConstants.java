// Stand-in for AndEngine's Box2D extension, handing on to libgdx's Box2D: see README, "Stand-ins".
package org.andengine.extension.physics.box2d;

public class PhysicsConstants {
	/** Pixels in a metre of the physics world. */
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
