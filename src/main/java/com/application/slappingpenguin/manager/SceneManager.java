/*
 * Keeps one instance of each game scene and switches the engine between them, recording the
 * current scene and its type. Startup calls createSplashScene, then loadSplashScene, then
 * createMenuScene, which builds the menu and loading scenes and drops the splash. Switches to the
 * game or the menu show the loading scene first and finish on an engine timer, while game over
 * switches at once.
 */
package com.application.slappingpenguin.manager;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.objects.Cloud;
import com.application.slappingpenguin.scene.BaseScene;
import com.application.slappingpenguin.scene.GameOverScene;
import com.application.slappingpenguin.scene.GameScene;
import com.application.slappingpenguin.scene.LoadingScene;
import com.application.slappingpenguin.scene.MainMenuScene;
import com.application.slappingpenguin.scene.SplashScene;

import java.util.Vector;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {

	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	private BaseScene gameOverScene;
	private BaseScene loadingScene;
	private BaseScene currentScene;

	/**
	 * Starts as SCENE_SPLASH, so the type already matches before createSplashScene runs.
	 */
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;

	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_GAME, SCENE_GAME_OVER, SCENE_LOADING, SCENE_ADS_INTERSTITIAL_VIDEO, SCENE_ADS_INTERSTITIAL_NORMAL, SCENE_ADS_INTERSTITIAL_NORMAL_FINISHED, SCENE_ADS_FREEGIFT
	}

	/**
	 * The scene must be non-null, because its type is read right after the engine switch to keep
	 * currentSceneType in step.
	 */
	public void setScene(BaseScene scene) {
		ResourcesManager.getInstance().engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	/**
	 * Each type maps to its stored field, and the SCENE_ADS values match no case and change
	 * nothing. A field that is still null fails in setScene(BaseScene): the splash after
	 * createMenuScene, the game or game over before their load methods.
	 */
	public void setScene(SceneType sceneType) {
		switch (sceneType) {
		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_MENU:
			setScene(menuScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_GAME_OVER:
			setScene(gameOverScene);
			break;
		case SCENE_LOADING:
			setScene(loadingScene);
			break;
		}
	}

	/**
	 * The loading scene built here is the one loadGameScene shows later.
	 */
	public void createMenuScene() {
		menuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		getInstance().setScene(menuScene);
		disposeSplashScene();
	}

	/**
	 * Marks the splash as current without calling engine.setScene, because the AndEngine callback
	 * receives the scene instead. loadSplashScene must run after this, since it uses splashScene.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		splashScene = new SplashScene();
		currentScene = splashScene;
		currentSceneType = currentScene.getSceneType();
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	public void loadSplashScene() {
		splashScene.populateScene();
	}

	private void disposeSplashScene() {
		splashScene = null;
	}

	/* Création liste de scène */

	// ---------------------------------------------

	// Scene du jeu
	public void loadGameScene(final Engine mEngine) {
		// The loading scene shows at once, and the game scene is built only when the timer fires
		// after GameConstants.LOADING_FACTOR seconds. Unregistering inside the callback makes the
		// timer fire once.
		setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(GameConstants.LOADING_FACTOR, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                gameScene = new GameScene();
                gameScene.populateScene();
                setScene(gameScene);
            }
        }));
	}

	// Scene du gameover
	public void loadGameOverScene(Engine mEngine, Vector<Cloud> vecClouds, int score) {
		// Each call builds a new game-over scene that replaces the last one, and this overload
		// also passes the clouds to it.
		gameOverScene = new GameOverScene(vecClouds, score);
		gameOverScene.populateScene();
		setScene(gameOverScene);
	}

	// Scene du gameover
	public void loadGameOverScene(Engine mEngine, int score) {
		gameOverScene = new GameOverScene(score);
		gameOverScene.populateScene();
		setScene(gameOverScene);
	}

	// Scene du menu
	public void loadMenuScene(final Engine mEngine) {
		// Both scenes are rebuilt before the switch, so the menu is built now and the 0.1 s timer
		// only delays the change from loading to menu.
		menuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		setScene(loadingScene);
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				setScene(menuScene);
			}
		}));
	}

	/**
	 * Changes only the recorded type and not the engine scene, so getCurrentSceneType can report a
	 * SCENE_ADS value while getCurrentScene still returns the scene shown before.
	 */
	public void setSceneType(SceneType type) {
		currentSceneType = type;
	}

	/* Getters */
	// ---------------------------------------------

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/* Constructeur */
	// ---------------------------------------------

	private static final SceneManager INSTANCE = new SceneManager();

}
