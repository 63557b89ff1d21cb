package com.application.slappingpenguin.animations;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

/**
 * Black overlay the size of the scene that starts opaque and fades away to reveal the parent, then
 * calls run() once.
 */
public class FadeIn {

	protected Rectangle m_fadeIn;
	protected boolean m_isFinished;
	protected Entity m_parentEntity;

	public FadeIn(Entity pParent) {
		m_parentEntity = pParent;
		m_fadeIn = new Rectangle(0, 0, ResourcesManager.getInstance().mSceneWidth, ResourcesManager.getInstance().mSceneHeight,
				ResourcesManager.getInstance().vbom);
		m_fadeIn.setColor(Color.BLACK);
		m_fadeIn.setAlpha(1);
		m_parentEntity.attachChild(m_fadeIn);
	}

	/**
	 * Nothing to do
	 */
	public void run() {	
	}

	/**
	 * Appelé pour lancer le fadein
	 */
	public void start() {
		m_isFinished = false;
		m_parentEntity.registerUpdateHandler(new IUpdateHandler() {
			// Lorsque le fondu est terminé, on appelle run() qui se charge de faire la suite, on détache ensuite le fondu de la scene et on libere sa memoire
			public void onUpdate(float pSecondsElapsed) {
				// Steps per update, not per second: from 1 the alpha goes below 0 on the 15th
				// update.
				float alpha = m_fadeIn.getAlpha() - GameConstants.FADE_IN_FACTOR;
				// m_isFinished keeps run() and the dispose from happening twice.
				if (alpha < 0.0f && !m_isFinished) {
					m_isFinished = true;
					// run() is called before the overlay is detached and disposed.
					run();
					m_fadeIn.detachSelf();
					m_fadeIn.dispose();
					m_parentEntity.unregisterUpdateHandler(this);
				}
				m_fadeIn.setAlpha(alpha);
			}
			public void reset() {
			}
		});
	}

}
