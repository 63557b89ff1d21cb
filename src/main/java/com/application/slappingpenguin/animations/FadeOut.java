package com.application.slappingpenguin.animations;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

/**
 * Black overlay the size of the scene that goes from transparent to opaque, then calls run(); it
 * stays attached and opaque afterwards.
 */
public class FadeOut {

	protected boolean m_isFinished;
	protected Entity m_parentEntity;
	protected Rectangle m_fadeOut;


	public FadeOut(Entity pParent) {
		m_parentEntity = pParent;
		m_fadeOut = new Rectangle(0, 0, ResourcesManager.getInstance().mSceneWidth, ResourcesManager.getInstance().mSceneHeight,
				ResourcesManager.getInstance().vbom);
		m_fadeOut.setColor(Color.BLACK);
		m_fadeOut.setAlpha(0);
		m_parentEntity.attachChild(m_fadeOut);
	}

	/**
	 * Nothing to do
	 */
	public void run() {	
	}
	
	public void reset() {
		m_fadeOut.setAlpha(0);
		m_fadeOut.setVisible(false);
	}

	/**
	 * Appelé pour lancer le fadeout
	 */
	public void start() {
		m_isFinished = false;
		m_fadeOut.setVisible(true);
		m_parentEntity.registerUpdateHandler(new IUpdateHandler() {
			// Lorsque le fondu est terminé, on appelle run() qui se charge de faire la suite, puis on retire ce handler
			public void onUpdate(float pSecondsElapsed) {
				// Steps 0.1 per update regardless of elapsed time, so about ten updates from 0.
				float alpha = m_fadeOut.getAlpha() + GameConstants.FADE_OUT_FACTOR;
				// m_isFinished makes run() fire once.
				if (alpha > 1.0f && !m_isFinished) {
					m_isFinished = true;
					run();
					m_parentEntity.unregisterUpdateHandler(this);
				}
				m_fadeOut.setAlpha(alpha);
			}
			public void reset() {
			}
		});
	}

}
