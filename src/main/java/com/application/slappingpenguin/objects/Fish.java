/*
 * The fish is an animated sprite on a dynamic, non-sensor box body. Its vertical speed is set by
 * the jump, fly and slap actions, and its horizontal speed is always reset to 0.
 * changeOrientationJump and changeOrientationSlap rotate the body from its current height between
 * given bounds. isSlapped records the angle and height when the fish lies inside a window, and
 * changeOrientationSlap later interpolates from those values, so a successful isSlapped must come
 * first. pause switches the body to kinematic on the update thread and resume switches it back to
 * dynamic.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Arrays;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Fish extends RenderAnimatedSprite { 

	//---------------------------------------------
	// PROPERTY
	//---------------------------------------------
	private Body m_body;
	/**
	 * Half the texture size in metres on each side, so the box matches the full texture.
	 */
	protected float m_bodyHeight = ResourcesManager.getInstance().mTextRegFish.getHeight()*0.5f/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	protected float m_bodyWidth = ResourcesManager.getInstance().mTextRegFish.getWidth()*0.5f/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	
	/**
	 * Both are set only by a successful isSlapped.
	 */
	private float m_angleAtSlap;
	private float m_posYAtSlap;
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------	
	
	public Fish(float pX, float pY,PhysicsWorld physicsWorld) {
			super(pX, pY, ResourcesManager.getInstance().mTextRegFish, ResourcesManager.getInstance().vbom);
			createPhysics(physicsWorld);
			m_angleAtSlap = 0.0f;
			m_posYAtSlap = 0.0f;
	}
	
	private void createPhysics(PhysicsWorld physicsWorld){
		// creation of a polygonal body
		Vector2[] rectangle_vertices = new Vector2[]
		{
			new Vector2(-m_bodyWidth,-m_bodyHeight),
			new Vector2(m_bodyWidth,-m_bodyHeight),
			new Vector2(m_bodyWidth,m_bodyHeight),
			new Vector2(-m_bodyWidth,m_bodyHeight),
		};
		// Dynamic and not a sensor, so it responds to the world and to collisions allowed by its
		// category and mask bits.
		m_body = PhysicsFactory.createPolygonBody(physicsWorld,this, rectangle_vertices , BodyDef.BodyType.DynamicBody, 				
				PhysicsFactory.createFixtureDef(0, 0, 0, false,GameConstants.CATEGORYBIT_FISH,GameConstants.MASKBITS_FISH, (short)0));
		m_body.setUserData("fish");
		
        // Position and rotation are both connected, so setTransform angles show on the sprite.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, m_body, true, true));
	}

	//---------------------------------------------
	// PUBLIC METHODS
	//---------------------------------------------
	
	public boolean isSlapped(float low,float high){
		// Strict bounds: a centre exactly at low or high does not count.
		if(getBodyCenterY()>low&&getBodyCenterY()<high){
			m_angleAtSlap=m_body.getAngle();
			m_posYAtSlap=getBodyCenterY();
			return true;
		}
		return false;
	}
	
	public void startFlyFromSlap()
	{
			// Only the vertical speed is set; x becomes 0.
			changeVelocity(GameConstants.getSpeedValuef(GameConstants.VELOCITY_SLAP));
			// Holds tile 15 for the slap flight.
			stopAnimation(15);
	}	
	
	public void startFlyFromSlapHelp()
	{
			changeVelocity(GameConstants.getSpeedValuef(GameConstants.VELOCITY_SLAP_HELP));
			stopAnimation(15);
	}
	
	public void startFly()
	{		
		float vel = GameConstants.getSpeedValuef(GameConstants.VELOCITY_FLY);	
		changeVelocity(vel);
		// Clears any jump or slap tilt before flying.
		m_body.setTransform(m_body.getPosition(), 0);
		
		// Nine durations for nine frames, 5 to 13; when the fish state is not normal, the 15 shift
		// picks frames 20 to 28 instead.
		long[] frameDurations = new long[]{20,35,40,50,60,60,60,60,60};
		int indexShift = 0;
		if(StateManager.getInstance().getFishState()!=StateManager.STATE_FISH_NORMAL){
			indexShift = 15;
		}
		animate(frameDurations, indexShift+5, indexShift+13, false);
	}
	
	public void startJump()
	{
		changeVelocity(GameConstants.getSpeedValuef(GameConstants.VELOCITY_JUMP));
		
		long[] frameDurations = new long[4];
		Arrays.fill(frameDurations,60);
				
		// Loops frames 0–3 at 60 ms each.
		animate(frameDurations, 0,3,true);
	}
	
	public void changeOrientationJump(float min, float max){
		// The two branches tilt the fish in opposite directions while its y speed is negative and
		// otherwise.
		if(m_body.getLinearVelocity().y<0){
			// Example: with min 100, max 500 and y 300, factor = 0.5 and the angle is -45°; the
			// other branch uses sqrt, so 0.25 gives 0.5 and 47.5°.
			float factor = ((getBodyCenterY()-min)/(max-min));
			if(factor>1.0f)factor=1.0f;
			if(factor<0.0f)factor=0.0f;
			float angle=-90;
			// degrees to radians
			m_body.setTransform(m_body.getPosition(), factor*angle*GameConstants.DEGTORAD); 
		} else {
			float factor = ((getBodyCenterY()-min)/(max-min));
			if(factor>1.0f)factor=1.0f;
			if(factor<0.0f)factor=0.0f;
			float angle=95;
			m_body.setTransform(m_body.getPosition(), (float)Math.sqrt(factor)*angle*GameConstants.DEGTORAD); 
		}
	}
	
	public void changeOrientationSlap(float min){
		// 1 at the slap height and 0 at min, clamped to that range.
		float factor = ((getBodyCenterY()-min)/(m_posYAtSlap-min));
		if(factor>1.0f)factor=1.0f;
		if(factor<0.0f)factor=0.0f;
		
		// resize the fish according to its height
		if(StateManager.getInstance().getFishState()==StateManager.STATE_FISH_NORMAL){
			// The scale runs from 1.167 at the slap height down to 1.0 at min.
			setScale(factor/6.0f+1.0f);	
		}
		
		// continous change of orientation till it reaches 0 nearly at the end (fish would stay too diagonal if the angle wasn't multiplied by 2)
		factor*=2.0f;
		if(factor>1.0f)factor=1.0f;
		if(factor<0.0f)factor=0.0f;
		m_body.setTransform(m_body.getPosition(), m_angleAtSlap*factor); 
	}
	
	public void pause()
	{
		stopAnimation(5);
		
		// Box2D locks the world during a step, so the type change is deferred to the update
		// thread.
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
		    public void run() {
				m_body.setType(BodyDef.BodyType.KinematicBody);
				m_body.setLinearVelocity(0.0f,0.0f);
		    }
		}); 
		
		// Zeroed at once as well, so the fish halts before the deferred type change runs.
		m_body.setLinearVelocity(0.0f,0.0f);
	}
	
	public void resume()
	{
		// The velocity saved by pause is not restored; the body restarts from rest.
		m_body.setType(BodyDef.BodyType.DynamicBody);
	}
	
		
	//---------------------------------------------
	// GETTERS / SETTERS
	//---------------------------------------------
	
	public Body getBody(){
		return m_body;
	}
	
	public float getBodyCenterX(){
		return m_body.getPosition().x*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	}
	
	public float getBodyCenterY(){
		return m_body.getPosition().y*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	}
	
	public void changeVelocity(float vel){		
		
		// The x component is always zeroed.
		Vector2 velocity = new Vector2(0,vel);		

		m_body.setLinearVelocity(velocity);
	}

}
