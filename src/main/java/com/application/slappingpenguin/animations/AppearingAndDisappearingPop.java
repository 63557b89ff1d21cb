package com.application.slappingpenguin.animations;

import com.application.slappingpenguin.scene.BaseScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;

/**
 * Pops an entity: it grows from 0 to m_scaleMax, shrinks back to 1, holds, then shrinks to 0 by
 * m_totalTime. The phases assume m_changeTime < m_changeTimeMiddle <= m_changeTimeMax <
 * m_totalTime.
 */
public class AppearingAndDisappearingPop {

	protected float m_changeTime, m_changeTimeMiddle, m_changeTimeMax, m_totalTime, m_currentTime = 0, m_scaleMax;
	private Entity m_entity;
    private BaseScene m_scene;

	/**
	 * 
	 * @param pEntity entity du pop
	 * @param pScaleMax maximum ou le pop va grossir avant de disparaitre
	 * @param pTotalTime temps total de l'animation en seconde
	 * @param pChangeTime temps de passage entre le grossissement et la rétrogradation en seconde
	 */
	public AppearingAndDisappearingPop(final BaseScene pScene, final Entity pEntity, float pScaleMax, float pTotalTime, float pChangeTime, float pChangeTimeMiddle, float pChangeTimeMax) {
		m_scaleMax = pScaleMax;
		m_totalTime = pTotalTime;
		m_changeTime = pChangeTime;
		m_changeTimeMiddle = pChangeTimeMiddle;
		m_changeTimeMax = pChangeTimeMax;
		m_scene = pScene;
		m_entity = pEntity;
	}
	
	/**
	 * Nothing to do
	 */
	public void run() {	
	}
	
	/**
	 * Appelé pour lancer le pop
	 */
	public void start() {
		m_currentTime = 0;
		m_entity.setVisible(true);
		m_entity.setAlpha(1);
		m_scene.registerUpdateHandler(new TimerHandler(m_totalTime, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				m_entity.setVisible(false);
				m_entity.setScale(0);
				m_entity.setAlpha(0);
				m_currentTime = 0;
				// run() is the hook for what follows the pop; it is called before this handler is
				// removed.
				run();
				m_scene.unregisterUpdateHandler(pTimerHandler);
			}
		}) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				m_currentTime += pSecondsElapsed;		
				if (m_currentTime <= m_changeTime) {
					float scale = (((m_currentTime / m_changeTime) * m_scaleMax));				
					m_entity.setScale(scale);	
				} else if (m_currentTime > m_changeTime && m_currentTime <= m_changeTimeMiddle) {
					// Example: scaleMax 1.5, changeTime 0.2, middle 0.4; at 0.3 s the scale is 1.5
					// - 0.5 * 0.5 = 1.25.
					float scale =  m_scaleMax - ( ((m_currentTime - m_changeTime) / (m_changeTimeMiddle - m_changeTime)) * (m_scaleMax - 1));			
					m_entity.setScale(scale);
				} else if (m_currentTime > m_changeTimeMax) {
					float scale = 1 - ((m_currentTime - m_changeTimeMax) / (m_totalTime - m_changeTimeMax));
					m_entity.setScale(scale);
				}
				// This runs after the scale update, so on the frame that passes m_totalTime the
				// callback's setScale(0) replaces a negative scale.
				super.onUpdate(pSecondsElapsed);
			}
		});
	}
	
}
