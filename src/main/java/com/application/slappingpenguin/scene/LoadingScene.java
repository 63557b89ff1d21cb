package com.application.slappingpenguin.scene;

import com.application.slappingpenguin.manager.SceneManager;

import org.andengine.entity.scene.background.Background;

/**
 * Plain scene shown while SceneManager builds the game or the menu scene.
 */
public class LoadingScene extends BaseScene
{
	//---------------------------------------------
	// CLASS LOGIC
	//---------------------------------------------

	@Override
	public void createScene()
	{
		// Same sky colour as the menu and game scenes
		setBackground(new Background(0.6627451f, 0.8862745f, 1f));
	}

	@Override
	public void populateScene()
	{
	}

	@Override
	public void onBackKeyPressed()
	{
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene()
	{
	}

	@Override
	public void resumeScene()
	{
	}
}
