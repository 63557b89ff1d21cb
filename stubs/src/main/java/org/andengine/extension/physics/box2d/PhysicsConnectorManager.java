// Stand-in for AndEngine's Box2D extension, handing on to libgdx's Box2D: see README, "Stand-ins".
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

/** The connectors of a world, in the order they were registered. */
public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	private static final long serialVersionUID = 1L;

	/** The first connector moving the shape, or null when none does. */
	public PhysicsConnector findPhysicsConnectorByShape(final IAreaShape pShape) {
		for (final PhysicsConnector connector : this) {
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}
}
