/*
 * Wraps a tiled cloud sprite in a kinematic Box2D box body that drifts sideways at a fixed speed.
 * The constructor builds the sprite first and then the body. A physics connector then copies the
 * body's position, but not its rotation, back onto the sprite on each step.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.shaders.RenderTiledSprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Cloud extends RenderTiledSprite { 

	/**
	 * Created in createPhysics and held by the physics world; CloudsManager reaches it through
	 * getBody to change its speed or destroy it.
	 */
	private Body mbody;
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public Cloud(float pX, float pY, float speed, ITiledTextureRegion textCloud, PhysicsWorld physicsWorld) {
		super(pX, pY, textCloud, ResourcesManager.getInstance().vbom);
		
		createPhysics(physicsWorld, speed);

	}
	
	//---------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------
	
	private void createPhysics(PhysicsWorld physicsWorld, float speed){
		// Sensor fixture with zero density, friction and restitution, so clouds report contacts
		// without pushing anything; the negative group index stops cloud fixtures from colliding
		// with each other.
		mbody = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.KinematicBody, PhysicsFactory.createFixtureDef(0,0, 0, true, GameConstants.CATEGORYBIT_CLOUDS,GameConstants.MASKBITS_CLOUDS, (short)-1));
		// A kinematic body ignores gravity and forces, so this speed holds until someone calls
		// setLinearVelocity again.
		mbody.setLinearVelocity(speed, 0);
		mbody.setUserData("cloud");
		// The flags are position on and rotation off, so the sprite follows the body's x and y but
		// never turns.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mbody, true, false));
	}
	
	//---------------------------------------------
	// PUBLIC METHODS
	//---------------------------------------------

	public Body getBody(){
		return mbody;
	}	
}
