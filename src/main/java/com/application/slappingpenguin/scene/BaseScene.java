/*
 * Serves as the abstract base for game scenes. The constructor caches the shared managers and
 * engine objects from the ResourcesManager singleton, then calls createScene. Subclasses supply
 * the scene lifecycle: creation, population, resume, disposal and back-key handling.
 */
package com.application.slappingpenguin.scene;

import android.app.Activity;

import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.ScoreManager;
import com.application.slappingpenguin.manager.StateManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
	protected ResourcesManager    m_resourcesManager;
	/**
	 * Not assigned here; it stays null unless a subclass sets it, so getScoreManager can return
	 * null.
	 */
	protected ScoreManager        m_scoreManager;
	protected StateManager        m_stateManager;
	protected VertexBufferObjectManager m_vbom;
	protected Camera              m_camera;
	protected Engine              m_engine;
	protected Activity            m_activity;

	/**
	 * Initialize the common fields and call the abstract construct scene method.
	 */
	public BaseScene()
	{
		m_resourcesManager = ResourcesManager.getInstance();
		m_stateManager     = StateManager.getInstance();
		// ResourcesManager must already hold the engine, activity, vbom and camera before any
		// scene is built.
		m_engine           = m_resourcesManager.engine;
		m_activity         = m_resourcesManager.activity;
		m_vbom             = m_resourcesManager.vbom;
		m_camera           = m_resourcesManager.camera;

		// createScene runs inside the superclass constructor, before subclass field initializers,
		// so it must not depend on fields the subclass initializes.
		createScene();
	}

	public abstract void createScene();
	public abstract void onBackKeyPressed();
	public abstract void resumeScene();
	public abstract void disposeScene();
	public abstract void populateScene();
	public abstract SceneManager.SceneType getSceneType();

	/**
	 * Returns the score manager of this scene, if it has one.
	 */
	public ScoreManager getScoreManager() 
	{
		return m_scoreManager;
	}
}
