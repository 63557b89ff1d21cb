package com.application.slappingpenguin.animations;

import com.application.slappingpenguin.scene.BaseScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;

/**
 * Keeps an entity fully shown until m_startTime, then fades and shrinks it; the timer hides it at
 * m_totalTime.
 */
public class DisappearingPop {

	private float m_totalTime, m_currentTime = 0, m_startTime;
	private Entity m_entity;
    private BaseScene m_scene;

	/**
	 * 
	 * @param pScene scene du pop
	 * @param pEntity entity du pop
	 * @param pTotalTime temps total de l'animation en seconde
	 * @param pStartTime temps avant le début de la disparition en seconde
	 */
	public DisappearingPop(final BaseScene pScene, final Entity pEntity, float pTotalTime, float pStartTime) {
		m_totalTime = pTotalTime;
		m_startTime = pStartTime;
		m_entity = pEntity;
		m_scene = pScene;
	}
	
	/**
	 * 
	 * @param pScene scene du pop
	 * @param pEntity entity du pop
	 * @param pTotalTime temps total de l'animation en seconde, la disparition commence à la moitié
	 */
	public DisappearingPop(final BaseScene pScene, final Entity pEntity, float pTotalTime) {
		this(pScene, pEntity, pTotalTime, pTotalTime / 2);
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
		m_entity.setScale(1);
		m_scene.registerUpdateHandler(new TimerHandler(m_totalTime, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				m_entity.setAlpha(0);
				m_entity.setVisible(false);
				run();
				m_scene.unregisterUpdateHandler(pTimerHandler);
			}
		}) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				m_currentTime += pSecondsElapsed;
				if (m_currentTime >= m_startTime) {
					// Alpha drops by elapsed / 0.25 from its current value, so a fade from 1 takes
					// 0.25 s whatever m_totalTime is; a shorter remaining time cuts it off.
					float alpha = m_entity.getAlpha() - (pSecondsElapsed / 0.25f);
					if (alpha < 0) alpha = 0;
					// Scale follows alpha: it is capped at 1.1 down to alpha 0.6, is 0.8 at alpha
					// 0.3 and 0.5 at 0, so it jumps from 1 to 1.1 when fading starts.
					float scale = alpha + 0.5f;
					if (scale > 1.1f) scale = 1.1f;
					m_entity.setAlpha(alpha);
					m_entity.setScale(scale);
				}
				super.onUpdate(pSecondsElapsed);
			}
		});
	}
	
}
