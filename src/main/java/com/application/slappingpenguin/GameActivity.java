/*
 * Sets up and runs the AndEngine game activity. onCreateEngineOptions measures the display and
 * derives the scene size, scale and vertical margin. onCreateResources hands these to
 * GameConstants and ResourcesManager and loads the splash assets. onPopulateScene shows the splash
 * and, four seconds later, loads the game assets and opens the menu, setting mEngineStarted, which
 * gates the scene routing in onResume. Facebook dialog results reset the game-over share button.
 */
package com.application.slappingpenguin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.application.slappingpenguin.scene.GameOverScene;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
	/* VARIABLES .................................................................. */
	private Camera camera;
	/**
	 * Kept so the splash timer callback can load game resources later.
	 */
	private ResourcesManager m_resourcesManager;
	public float mScreenHeight;
	public float mScreenWidth;
	public float mSceneWidth;
	public float mSceneHeight;
	/**
	 * Factor from the 240-unit base layout to scene units: 1 when the scene is 240 wide, 5 when it
	 * is 1200 wide.
	 */
	public float mSceneScale;
	/**
	 * Vertical offset in base units, clamped to [MIN_MARGIN_Y, MAX_MARGIN_Y].
	 */
	public float mSceneHeightMargin;
	/**
	 * Stays false until the splash timer has loaded game resources and built the menu; until then
	 * onResume rebuilds no scene.
	 */
	public boolean mEngineStarted;
	public boolean mUseShader;
	public UiLifecycleHelper uiHelper;
	
	
	/* METHODES ................................................................... */
	@Override
	public EngineOptions onCreateEngineOptions() {
		mEngineStarted = false;
		mUseShader = false;
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The swap below makes width the shorter side, matching the fixed portrait orientation.
		mScreenHeight = metrics.heightPixels;
		mScreenWidth = metrics.widthPixels;		
		// Correction pour les vieux phones à paysage standard
		if (mScreenWidth > mScreenHeight) {
			float localVal = mScreenHeight;
			mScreenHeight = mScreenWidth;
			mScreenWidth = localVal;
		}
		//  Calcul marge en hauteur selon le ratio
		mSceneWidth = 1200.0f;
		mSceneScale = 5.0f;
		float ratio = mScreenWidth/240.0f;
		// An integer ratio, within 0.001, lets the 240-wide base layout map onto whole pixels, so
		// it is used directly; 720 px gives 3.0 and a 240-unit scene, while 600 px gives 2.5 and
		// keeps 1200 units at scale 5.
		if (Math.abs(ratio - Math.ceil(ratio)) < 0.001 || mUseShader) {
			mSceneWidth = 240.0f;
			mSceneScale = 1.0f;
		}
		// Keeps the screen aspect: 720x1280 gives round(240*1280/720) = 427, and 600x1024 gives
		// round(1200*1024/600) = 2048.
		mSceneHeight = Math.round(mSceneWidth*mScreenHeight/mScreenWidth);
		// underMargin is the screen height in base units whatever the scale: 720x1280 gives
		// round(400 - 426.67) = -27, and 480x800 gives 0.
		float underMargin = 240.0f*mScreenHeight/mScreenWidth;
		mSceneHeightMargin = Math.round(400.0f  - underMargin);
		if (mSceneHeightMargin >  GameConstants.MAX_MARGIN_Y) mSceneHeightMargin = GameConstants.MAX_MARGIN_Y;
		if (mSceneHeightMargin <  GameConstants.MIN_MARGIN_Y) mSceneHeightMargin = GameConstants.MIN_MARGIN_Y;		
		// Preparation de la camera
		camera = new Camera(0, 0, mSceneWidth, mSceneHeight);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
			new FixedResolutionPolicy((int)mScreenWidth, (int)mScreenHeight), camera);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		engineOptions.getRenderOptions().setMultiSampling(false);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}
	
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions){
		return new LimitedFPSEngine(pEngineOptions, 60);
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back goes to the current scene; a NullPointerException, such as when no scene is
		// current, is ignored, and false is returned in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			try{
				SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			} catch (NullPointerException ex){}
		}
		return false;
	}
 
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
		throws IOException 
	{	
		// Creation de la classe des constantes		
		GameConstants.prepareConstants(mSceneScale, mSceneWidth, mSceneHeight, mSceneHeightMargin);
		// Creation de la classe de gestion de toutes les ressources
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager(), mSceneWidth, mSceneHeight, mUseShader);
		m_resourcesManager = ResourcesManager.getInstance();
		// Chargement des resources de l'ecran d'attente
		m_resourcesManager.loadSplashScreenResources();
		// Creation de la classe de gestion publicitaire
		AdvertisementManager.prepareManager(this);
		// Creation de l'helper FACEBOOK
		uiHelper = new UiLifecycleHelper(this, null);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
 
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
		throws IOException
	{
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}
 
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
		throws IOException 
	{
		// Only the splash is loaded now; game resources wait for the timer below.
		SceneManager.getInstance().loadSplashScene();
		mEngine.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler){
				// Unregistering makes the timer fire once, so game resources and the menu are
				// created a single time.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				m_resourcesManager.loadGameResources();
				SceneManager.getInstance().createMenuScene();
				mEngineStarted = true;
				// Fixe le mode d'action du contexte au passage en background
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					// Keeps the render view's EGL context while paused, on SDK levels that pass
					// the check above.
					mRenderSurfaceView.setPreserveEGLContextOnPause(true);
				}
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
 
	@Override
	protected void onDestroy(){
        super.onDestroy();
        // kill all the threads!
        System.exit(0);
    }
	
	@Override
	protected void onPause() {
		AdvertisementManager.getInstance().onPause();
		super.onPause();
	}
	
	@Override
	protected synchronized void onResume() {
		// Before the splash timer has fired, only the ad manager is resumed.
		if (mEngineStarted ) {
			// Gestion des jeux en cours
			if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_LOADING) {
	          SceneManager.getInstance().createMenuScene();
			} else if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_GAME) {				
				// A score of -1 sends the player to the menu; any other score opens the game-over
				// scene with it.
				if (SceneManager.getInstance().getCurrentScene().getScoreManager().getScore() != -1 ) {
					SceneManager.getInstance().loadGameOverScene(mEngine, 
							SceneManager.getInstance().getCurrentScene().getScoreManager().getScore());	
				} else {
					SceneManager.getInstance().createMenuScene();
				}
				
			} else if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_ADS_INTERSTITIAL_VIDEO || 
					   SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_ADS_INTERSTITIAL_NORMAL_FINISHED ) {
				// After an interstitial ad, a new game scene is loaded with the engine held by
				// ResourcesManager.
				SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);				
			} else if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_ADS_FREEGIFT){
				SceneManager.getInstance().getCurrentScene().resumeScene();
			} else if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_GAME_OVER) {
				 ((GameOverScene) SceneManager.getInstance().getCurrentScene()).resumeSceneSimple();
			}
		}	
		// Scene types not matched above, such as the menu, are left as they are; ads resume in
		// every case, before super.onResume.
		AdvertisementManager.getInstance().onResume();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
	    Intent intent) {
	   // Both callbacks act the same: when the game-over scene is current, the Facebook button
	   // stops animating, returns to tile 0 and touch areas are re-enabled.
	   uiHelper.onActivityResult(requestCode, responseCode, intent, new FacebookDialog.Callback() {
		   
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	        		if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_GAME_OVER) {
	        			GameOverScene gameOverScene = (GameOverScene) SceneManager.getInstance().getCurrentScene();
        			    gameOverScene.m_facebookMenuItem.stopAnimation();
        			    gameOverScene.m_facebookMenuItem.setCurrentTileIndex(0);
        			    gameOverScene.resumeTouchAreas();
	        		}
	        }
	   
		@Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	        		if (SceneManager.getInstance().getCurrentSceneType() == SceneType.SCENE_GAME_OVER) {
	        			GameOverScene gameOverScene = (GameOverScene) SceneManager.getInstance().getCurrentScene();
        			    gameOverScene.m_facebookMenuItem.stopAnimation();
        			    gameOverScene.m_facebookMenuItem.setCurrentTileIndex(0);
        			    gameOverScene.resumeTouchAreas();
	        		}
	        }
	  });
	  super.onActivityResult(requestCode, responseCode, intent);
	}
}
