// Stand-in for AndEngine's Box2D extension, handing on to libgdx's Box2D: see README, "Stand-ins".
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.shape.IAreaShape;

/** Builds fixtures and bodies for shapes, at 32 pixels a metre. */
public class PhysicsFactory {

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction, pSensor);
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	/** A box the size of the shape, its body at the shape's centre. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float ratio = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		final PolygonShape box = new PolygonShape();
		// The box uses the shape's unscaled width and height, whereas AndEngine's createBoxBody
		// uses the scaled size.
		box.setAsBox(pShape.getWidth() * 0.5f / ratio, pShape.getHeight() * 0.5f / ratio);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	/** A polygon from vertices in metres around the shape's centre, its body at that centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pShape, final Vector2[] pVertices, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef, final PolygonShape pPolygon) {
		final float ratio = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// The body is centred on the shape's own position, whereas AndEngine uses the shape's
		// scene centre, so a shape under a moved parent lands elsewhere here.
		bodyDef.position.set((pShape.getX() + pShape.getWidth() * 0.5f) / ratio, (pShape.getY() + pShape.getHeight() * 0.5f) / ratio);
		bodyDef.angle = pShape.getRotation() * MathUtils.degreesToRadians;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pPolygon;
		body.createFixture(pFixtureDef);
		pFixtureDef.shape = null;
		pPolygon.dispose();
		return body;
	}
}
