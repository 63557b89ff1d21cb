/*
 * An enemy is an entity holding an animated sprite driven by a kinematic sensor body that moves
 * sideways, plus an optional arrow sprite with its own body. The constructor builds the sprite and
 * body and loops frames 1–4. pause and resume save and restore the body's speed and the animation
 * phase. setDead freezes frame 5 and records the height, and updateScale then shrinks and spins
 * the sprite as it falls. delete tears down the arrow, the connector, the body and the sprites, in
 * that order. Positions are reported in pixels by multiplying body metres by
 * PIXEL_TO_METER_RATIO_DEFAULT.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.application.slappingpenguin.shaders.RenderSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Enemy extends Entity {
	
	// ========================================================
	// PROPERTIES
	// ========================================================
	
	protected RenderAnimatedSprite  mEnemyTexture;
	/**
	 * Receives the connector updates; updateScale's angular velocity shows on screen because
	 * rotation is connected too.
	 */
	protected Body m_body;
	/**
	 * Half-extents in metres. Example with ratio 32: a 160 px wide texture gives 160*0.3/32 = 1.5
	 * m, so the body is 3 m, or 96 px, wide.
	 */
	protected float m_bodyWidth;
	protected float m_bodyHeight;
	
	protected RenderSprite mExternalDisplay;
	protected Body  mExternalDisplayBody;
	
	protected int m_value;
	protected int m_type;
	protected PhysicsWorld mPhysicsWorld;
	protected float m_posYWhenDied;
	/**
	 * Added only to getBodyCenterX, so callers can move the reported x without moving the body.
	 */
	protected float mShiftBodyCenterX; // offset added to the body center X
	
	protected float mInitVelocity;
	protected boolean mHasExternalDisplay;
	protected boolean mDidPlaySound;
	
	/**
	 * Replaced on each pause and read back by resume.
	 */
	protected Vector2 m_pauseVelocity; // velocity when the game is paused

	// ========================================================
	// CONSTRUCTORS
	// ========================================================

	public Enemy(){
	}
	
	public Enemy(float pX, float pY, int id, float speed, PhysicsWorld physicsWorld, int type, int value, ITiledTextureRegion texture) {
		mEnemyTexture = new RenderAnimatedSprite(pX, pY, texture, ResourcesManager.getInstance().vbom);
		m_value = value;
		m_type = type;
		mPhysicsWorld = physicsWorld;
		m_posYWhenDied = 0.0f;
		mShiftBodyCenterX = 0.0f;
		mInitVelocity = speed;
		mHasExternalDisplay = false;
		mDidPlaySound = false;
		m_pauseVelocity = new Vector2(0,0);
		// Only 20% of the height and 30% of the width on each side of the centre, so the hit box
		// is smaller than the sprite.
		m_bodyHeight = mEnemyTexture.getHeight()*0.2f/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		m_bodyWidth = mEnemyTexture.getWidth()*0.3f/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		
		createPhysics(id, speed);
		long[] frameDurations = new long[4];
		Arrays.fill(frameDurations,120);
		// Frames 1–4 at 120 ms each, looping; frame 0 is skipped here and frame 5 is the death
		// frame.
		mEnemyTexture.animate(frameDurations, 1, 4, true);	
		
		attachChild(mEnemyTexture);
	}
	
	//---------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------
	
	private void createPhysics(int id,float speed){
		// creating body for the entity
		Vector2[] rectangle_vertices = new Vector2[]{
				new Vector2(-m_bodyWidth,-m_bodyHeight*1.2f),
				new Vector2(m_bodyWidth,-m_bodyHeight),
				new Vector2(m_bodyWidth,m_bodyHeight*1.2f),
				new Vector2(-m_bodyWidth,m_bodyHeight),};
		// A slightly skewed quad in body-local metres: the bottom-left and top-right corners reach
		// 1.2 times the half-height. It is a sensor with group 0, so category and mask bits decide
		// what it touches.
		m_body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mEnemyTexture,rectangle_vertices , BodyDef.BodyType.KinematicBody, 
			PhysicsFactory.createFixtureDef(0, 0, 0, true, GameConstants.CATEGORYBIT_ENEMIES, GameConstants.MASKBITS_ENEMIES, (short)0));
		// For example id 3 gives "enemy3", so contact handling can tell enemies apart.
		m_body.setUserData("enemy"+id);
		m_body.setLinearVelocity(speed, 0);
		
		// Both position and rotation are connected.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mEnemyTexture, m_body, true, true));
	}

	//---------------------------------------------
	// PUBLIC METHODS
	//--------------------------------------------
	
	
	public void createExternalDisplay(float posX, float posY, float speed, ITextureRegion texture){
		// create an external arrow to inform the player
		mExternalDisplay = new RenderSprite(posX, posY, texture, ResourcesManager.getInstance().vbom);
		// The arrow's fixture is a sensor with negative group -1, so fixtures sharing that group
		// never collide with each other.
		FixtureDef fix = PhysicsFactory.createFixtureDef(0, 0, 0, true, GameConstants.CATEGORYBIT_INDICATIONS, GameConstants.MASKBITS_INDICATIONS, (short)-1);
		mExternalDisplayBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mExternalDisplay, BodyDef.BodyType.KinematicBody,fix);
		mExternalDisplayBody.setUserData("arrow");
		mExternalDisplayBody.setLinearVelocity(speed, 0);
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mExternalDisplay, mExternalDisplayBody, true, false));
		// Guards every later arrow operation in stop, pause, resume, setDead and
		// deleteExternalDisplay.
		mHasExternalDisplay=true;
		attachChild(mExternalDisplay);
	}
	
	public void checkVelocity(){
		// Only a faster-than-initial x speed is cut back; a stopped body at 0 is left alone.
		if (m_body.getLinearVelocity().x!=0 && m_body.getLinearVelocity().x>mInitVelocity){
			m_body.setLinearVelocity(mInitVelocity, 0);
		}
	}
	
	public void setDead(){
		// The reference height for updateScale.
		m_posYWhenDied = getBodyCenterY();
		mEnemyTexture.stopAnimation(5);
		// make external display invisible 
		if(mHasExternalDisplay){
			// The arrow is hidden and its connector removed, but its body stays until
			// deleteExternalDisplay.
			mExternalDisplay.setAlpha(0.0f);
			mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mExternalDisplay));
		}
	}
	
	public void updateScale(){
			// Example: 4000 px below the death height gives scale 1 - 4000/20000 = 0.8; the scale
			// reaches 0 at 20000 px below.
			float scale =1.0f-(getBodyCenterY()-m_posYWhenDied)/20000.0f;
			mEnemyTexture.setScale(scale);// scale the sprite when it's dying
			// Resets the spin to 0.5 rad/s on every call.
			m_body.setAngularVelocity(0.5f);
	}
	
	public void deleteExternalDisplay(){
		if (mHasExternalDisplay){
			// destruction of the arrow and of its associated body:
			mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mExternalDisplay));
			mPhysicsWorld.destroyBody(mExternalDisplayBody);
			mExternalDisplay.detachSelf();
			mExternalDisplay.dispose();
			mHasExternalDisplay=false; 
		}
	}
	
	public void delete(){
		// Arrow first, then the enemy's connector, body and sprite, and finally this entity
		// itself.
		deleteExternalDisplay();
			
		// destruction of the entity and of its associated body:
		mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mEnemyTexture));
		mPhysicsWorld.destroyBody(m_body);
		mEnemyTexture.detachSelf();
		mEnemyTexture.dispose();
		detachSelf();
		dispose();	
	}
	
	public void stop(){
		m_body.setLinearVelocity(0.0f,0.0f);
		if(mHasExternalDisplay){
			mExternalDisplayBody.setLinearVelocity(0.0f,0.0f);
		}
	}
	
	public void pause(){
		// store the velocity and stop the enemy in mid air
		m_pauseVelocity = new Vector2(m_body.getLinearVelocity());
		m_body.setLinearVelocity(0.0f,0.0f);
		mEnemyTexture.stopAnimation();
		// stop the movement of the displayed arrow
		if(mHasExternalDisplay){
			mExternalDisplayBody.setLinearVelocity(0.0f,0.0f);
		}
	}
	
	public void resume(){
		// resume the animation of the enemy
		int currentIndex = mEnemyTexture.getCurrentTileIndex();
		long[] frameDurations = new long[4];
		Arrays.fill(frameDurations,120);
		int[] frames = new int[4];
		// Restarts from the current tile, wrapping within 1–4. Example: tile 3 gives frames 3, 4,
		// 1, 2. Tile 0 gives 0, 1, 2, 3, because Java's -1 % 4 is -1.
		for (int i=currentIndex;i<currentIndex+4;i++){
    		frames[i-currentIndex]=(i-1)%4+1;
    	}
		mEnemyTexture.animate(frameDurations, frames, true);
		
		m_body.setLinearVelocity(m_pauseVelocity);
		// keep the displayed arrow still
		if(mHasExternalDisplay){
			// The arrow stays at rest after resume, as it was during pause.
			mExternalDisplayBody.setLinearVelocity(0.0f,0.0f);
		}
	}
	
	public void playPassBySound(){
		// Plays at most once per enemy, the first time the body centre x drops below the scaled
		// 140 px.
		if(!mDidPlaySound && getBodyCenterX()<GameConstants.getValuef(140.0f)){
			// Playback rate between 0.90 and 1.10; a draw of 105 gives 1.05.
			float factor = (float)(GameTools.getRandomNumber(90, 110))/100.0f;
			
			// Stopping first restarts the shared sound if another enemy is still playing it.
			ResourcesManager.getInstance().mPassBySound.stop();
			ResourcesManager.getInstance().mPassBySound.setRate(factor);
			ResourcesManager.getInstance().mPassBySound.play();
			
			
			mDidPlaySound = true;
		}
	}
	
	//---------------------------------------------
	// GETTERS / SETTERS
	//---------------------------------------------		
	
	public float getWidth(){
		return mEnemyTexture.getWidth();
	}
	
	public float getHeight(){
		return mEnemyTexture.getHeight();
	}
	
	public RenderAnimatedSprite getSprite(){
		return mEnemyTexture;
	}
	
	public int getValue(){
		return m_value;
	}
	
	public int getType(){
		return m_type;
	}
	
	public Body getBody(){
		return m_body;
	}
	
	public void setShiftBodyCenterX(float value){
		mShiftBodyCenterX=value;
	}
	
	public float getBodyCenterX(){
		// Metres times the pixel ratio gives pixels, plus the optional shift.
		return m_body.getPosition().x*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT+ mShiftBodyCenterX;
	}
	
	public float getBodyCenterY(){
		return m_body.getPosition().y*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	}
}
