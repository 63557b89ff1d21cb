/*
 * Keeps a set of drifting clouds under one parent entity, which the constructor attaches to the
 * scene. createClouds spreads the clouds evenly in x at random heights. checkCloudsPosition is
 * meant to be called repeatedly: it rebuilds any cloud that has scrolled past the left edge and
 * clamps over-fast ones. stop, resume and detach act on every cloud body. mLastY links successive
 * clouds: each new height is drawn from the wider gap above or below the previous cloud's y and
 * then clamped, which spreads consecutive clouds apart vertically.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.scene.BaseScene;

import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class CloudsManager {

	protected ResourcesManager resourcesManager = ResourcesManager.getInstance();
	
	/**
	 * Lower bound of the random height band; mMaxY is the scene height minus a margin value.
	 */
	protected int mMinY = GameConstants.getValuei(GameConstants.CLOUD_MIN_Y);
	/**
	 * Starting at mMinY makes the first draw take the else branch, so the first cloud lands at
	 * least CLOUD_RAND_THRSHOLD above mMinY.
	 */
	protected int mLastY = mMinY;
	protected int mMaxY = (int) ResourcesManager.getInstance().mSceneHeight - GameConstants.getValueAndMargini(GameConstants.CLOUD_MAX_Y);
	
	protected float mRefSpeed = GameConstants.getSpeedValuef(GameConstants.CLOUD_SPEED);
	
	/**
	 * Public and overwritten by setClouds; checkCloudsPosition and detach index 0 to nbClouds-1,
	 * so the vector must hold at least this many clouds.
	 */
	public int nbClouds = 7; // number of clouds on the main scene
	protected int mLastX = 0;
	
	/**
	 * The count is only the initial capacity; the vector starts empty and createClouds fills it.
	 */
	protected Vector <Cloud> mVecClouds = new Vector <Cloud>(nbClouds);
	
	protected BaseScene mScene;
	protected Entity mCloudsParent;
	protected PhysicsWorld mPhysicsWorld;
	
	//--------------------------------------------------------
	//CLASS CONSTRUCTOR
	//--------------------------------------------------------
	
	public CloudsManager(BaseScene scene, PhysicsWorld physicsWorld) {
		mScene = scene;
		// A single parent entity lets all clouds be attached to and detached from the scene
		// together.
		mCloudsParent = new Entity();
		mScene.attachChild(mCloudsParent);
		
		mPhysicsWorld = physicsWorld;
	}
	
	//---------------------------------------------
	// PUBLIC METHODS
	//--------------------------------------------

	public void createClouds(){
		for(int i=0; i<nbClouds; i++){
			// generation of a random cloud height
			int minRand = mMinY;
			int maxRand = mMaxY;
			// Example: mMinY 100, mMaxY 500, mLastY 400, threshold 50. Since 300 > 100, maxRand
			// becomes 350 and the next y falls in [100, 350), away from the last cloud.
			if(mLastY - mMinY > mMaxY - mLastY) maxRand = mLastY - GameConstants.getValuei(GameConstants.CLOUD_RAND_THRSHOLD);
			else minRand = mLastY + GameConstants.getValuei(GameConstants.CLOUD_RAND_THRSHOLD);
			// The int cast truncates, so for maxRand > minRand the result lies in [minRand,
			// maxRand).
			int randY = minRand + (int)(Math.random() * ((maxRand - minRand)));
			//ensure that the cloud is not off the screen
			if(randY<GameConstants.getValuei(GameConstants.CLOUD_RAND_MIN_Y))randY=GameConstants.getValuei(GameConstants.CLOUD_RAND_MIN_Y);
			if(randY>ResourcesManager.getInstance().mSceneHeight-GameConstants.getValueAndMargini(GameConstants.CLOUD_RAND_MAX_Y))randY=(int)ResourcesManager.getInstance().mSceneHeight-GameConstants.getValueAndMargini(GameConstants.CLOUD_RAND_MAX_Y);
			mLastY = randY;
			
			//Creation of the Cloud
			int indexText = GameTools.getRandomNumber(1, 3);
			// x = i/(nbClouds-1) times CLOUD_SPACE. With 7 clouds and a space of 600, the clouds
			// sit at 0, 100, … 600. The 1.0f forces float division so the fraction is not
			// truncated to 0.
			mVecClouds.addElement(new Cloud((i/(nbClouds-1.0f))*GameConstants.getValuei(GameConstants.CLOUD_SPACE), randY, mRefSpeed, resourcesManager.mTextRegCloudVec.elementAt(indexText-1), mPhysicsWorld));
			float x = mVecClouds.lastElement().getX();
			mLastX=(int)(mVecClouds.lastElement().getWidth()+x);
			// elementAt(i) is the cloud just appended only because the vector was empty when the
			// loop began.
			mCloudsParent.attachChild(mVecClouds.elementAt(i));
		}		
	}

	public void checkCloudsPosition(){
		// 1: moving clouds when arriving offscreen
		for(int i=0; i<nbClouds; i++){
			// True once the cloud's x is below minus its width, meaning its right edge has passed
			// x = 0.
			if(mVecClouds.elementAt(i).getX()<-mVecClouds.elementAt(i).getWidth()){
				// the cloud is offscreen we must bring it back into play
				// generation of a random cloud height number, making sure it is not too close to the last cloud position
				int minRand = mMinY;
				int maxRand = mMaxY;
				if(mLastY - mMinY > mMaxY - mLastY) maxRand = mLastY - GameConstants.getValuei(GameConstants.CLOUD_RAND_THRSHOLD);
				else minRand = mLastY + GameConstants.getValuei(GameConstants.CLOUD_RAND_THRSHOLD);
				int randY = minRand + (int)(Math.random() * ((maxRand - minRand)));
				//ensure that the cloud is not off the screen
				if(randY<GameConstants.getValuei(GameConstants.CLOUD_RAND_MIN_Y))randY=GameConstants.getValuei(GameConstants.CLOUD_RAND_MIN_Y);
				if(randY>ResourcesManager.getInstance().mSceneHeight-GameConstants.getValueAndMargini(GameConstants.CLOUD_RAND_MAX_Y))randY=(int)ResourcesManager.getInstance().mSceneHeight-GameConstants.getValueAndMargini(GameConstants.CLOUD_RAND_MAX_Y);
				mLastY = randY;
				
				int indexText = GameTools.getRandomNumber(1, 3);
				// The connector is removed before the body is destroyed, so no connector is left
				// holding a destroyed body; the sprite is then detached and disposed before the
				// slot is reused.
				mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mVecClouds.get(i)));
				mPhysicsWorld.destroyBody(mVecClouds.get(i).getBody());
				mVecClouds.get(i).detachSelf();
				mVecClouds.get(i).dispose();
				// One spacing past the rightmost starting cloud. With 7 clouds and a space of 600:
				// 600 + 600/6 = 700.
				float posX = GameConstants.getValuei(GameConstants.CLOUD_SPACE)+(1.0f/(nbClouds-1.0f))*GameConstants.getValuei(GameConstants.CLOUD_SPACE);
				mVecClouds.setElementAt(new Cloud(posX, randY, mRefSpeed, resourcesManager.mTextRegCloudVec.elementAt(indexText-1), mPhysicsWorld), i);
				float x = mVecClouds.get(i).getX();
				mLastX=(int)(mVecClouds.lastElement().getWidth()+x);
				mCloudsParent.attachChild(mVecClouds.elementAt(i));
			} else {
				// the cloud is onscreen 
				if(mVecClouds.get(i).getBody().getLinearVelocity().x!=0.0f&&mVecClouds.get(i).getBody().getLinearVelocity().x>mRefSpeed){
					mVecClouds.get(i).getBody().setLinearVelocity(mRefSpeed, 0.0f);
				}	
			}
		}
	}
	
	public void stop(){
		// Uses the vector's size rather than nbClouds.
		for(int i=0; i<mVecClouds.size(); i++){
			// stop clouds in mid air
			mVecClouds.get(i).getBody().setLinearVelocity(0.0f, 0.0f);
		}
	}
	
	public void resume(){
		for(int i=0; i<mVecClouds.size(); i++){
			// move clouds again
			mVecClouds.get(i).getBody().setLinearVelocity(mRefSpeed, 0.0f);
		}
	}
	
	/**
	 * Bodies are destroyed and sprites detached but not disposed; the vector still holds them.
	 */
	public void detach(){
		// destroy clouds body and detach clouds
			for(int i=0; i<nbClouds; i++){
				mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mVecClouds.get(i)));
				mPhysicsWorld.destroyBody(mVecClouds.get(i).getBody());
				mVecClouds.get(i).detachSelf();
			}
	}
	
	
	public Vector<Cloud> getClouds() {
		return mVecClouds;
	}

	/**
	 * Adopts the given clouds and attaches each one to this manager's parent; no bodies are
	 * created here.
	 */
	public void setClouds(Vector<Cloud> vecCloud) {
		nbClouds = vecCloud.size();
		mVecClouds = vecCloud;
		for(int i=0; i<nbClouds; i++){
			mCloudsParent.attachChild(mVecClouds.elementAt(i));
		}		
	}	
}
