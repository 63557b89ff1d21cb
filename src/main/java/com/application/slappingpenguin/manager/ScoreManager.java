/*
 * Draws scores as rows of digit sprites, one tile per decimal digit, all attached under one parent
 * entity that is added to the given scene. showScore updates the in-game score in place and
 * rebuilds only the digits that changed since its last call, and delete clears those sprites.
 * showSmallScore and showScoreMenu draw fixed rows for the end and menu screens. They load the
 * high score, which readHighScore and writeHighScore keep in the app's private SharedPreferences.
 */
package com.application.slappingpenguin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.application.slappingpenguin.shaders.RenderSprite;

import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class ScoreManager {
	/**
	 * Score maximum
	 */
	protected int m_maxScore;

	/**
	 * Position de debut en X
	 */
	protected float m_posStartX;

	/**
	 * Position de debut en X pour light
	 */
	protected float m_posStartXsmall;

	/**
	 * Position de debut en Y pour high score
	 */
	protected float m_posStartYbest;

	/**
	 * Position de debut en X pour high score
	 */
	protected float m_posStartXbest;

	/**
	 * Position de debut en Y pour light
	 */
	protected float m_posStartYsmall;

	/**
	 * Position de debut en Y
	 */
	protected float m_posStartY;

	/**
	 * Espace entre les different chiffres
	 */
	protected float m_space;

	/**
	 * Espace entre les different chiffres pour light
	 */
	protected float m_spaceSmall;

	protected Scene m_scene;

	/**
	 * Digit sprites of the running score, where index i holds the i-th digit from the left. After
	 * a draw its size equals the digit count of m_lastScore.
	 */
	protected Vector<RenderAnimatedSprite> m_vecNumbers;

	/**
	 * Parent of every sprite this class creates, both the running digits and the fixed rows.
	 */
	protected Entity m_scoreParent;

	/**
	 * showScore compares each new score with this value to decide which digits to redraw, and
	 * showSmallScore also sets it, so getScore returns it.
	 */
	protected int m_lastScore;

	protected ResourcesManager m_resourcesManager = ResourcesManager.getInstance();

	protected int m_highScore;

	public ScoreManager(Scene scene) {
		m_scene = scene;
		m_scoreParent = new Entity();
		scene.attachChild(m_scoreParent);
		m_vecNumbers = new Vector<RenderAnimatedSprite>();
		m_maxScore = 99999;
		// Starts at 1 with no digit shown; the first showScore draws all of its digits.
		m_lastScore = 1;
		m_space = GameConstants.getValuef(GameConstants.SCORE_SPACE);
		m_posStartX = GameConstants.getValuef(GameConstants.SCORE_X);
		m_posStartY = GameConstants.getValuef(GameConstants.SCORE_Y);
		m_posStartXsmall = GameConstants.getValuef(GameConstants.SCORE_SMALL_X);
		m_posStartXbest = GameConstants.getValuef(GameConstants.SCORE_BEST_X);
		m_posStartYsmall = m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SCORE_SMALL_Y);
		m_posStartYbest = m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SCORE_BEST_Y);
		m_spaceSmall = GameConstants.getValuef(GameConstants.SCORE_SPACE_SMALL);
	}

	public int getHighScore() {
		return m_highScore;
	}

	public int getScore() {
		return m_lastScore;
	}

	/**
	 * Removes from the end so the indexes stay valid. Setting the score back to 1 with an empty
	 * vector makes the next showScore redraw every digit.
	 */
	public void delete() {
		for (int i = m_vecNumbers.size() - 1; i >= 0; i--) {
			m_vecNumbers.get(i).detachSelf();
			m_vecNumbers.get(i).dispose();
			m_vecNumbers.remove(i);
		}
		m_lastScore = 1;
	}

	public void showScore(int score, int scoreplus) {
		// Scores above 99999 are shown as 99999, so at most five digits are drawn.
		if (score > m_maxScore) {
			score = m_maxScore;
		}

		// An empty vector forces a draw even when the score equals m_lastScore, for example a
		// first score of 1 after construction or delete.
		if (score != m_lastScore || m_vecNumbers.isEmpty()) {
			String strNumber = Integer.toString(score);
			char[] arrayNumber = strNumber.toCharArray();

			String strNumberLast = Integer.toString(m_lastScore);
			char[] arrayNumberLast = strNumberLast.toCharArray();

			for (int i = 0; i < arrayNumber.length; i++) {
				// A position gets a new sprite when it has no sprite yet or its digit changed, and
				// the size check stops the loop before arrayNumberLast is read past its end. With
				// last 19 and new 20, both positions are replaced, while with last 20 and new 21
				// only index 1 is rebuilt.
				if ((i + 1 > m_vecNumbers.size()) || (arrayNumber[i] != arrayNumberLast[i])) {
					RenderAnimatedSprite num = new RenderAnimatedSprite(m_posStartX + i * m_space, m_posStartY, m_resourcesManager.mTextRegScore, m_resourcesManager.vbom);
					// The digit character, parsed to a value from 0 to 9, picks the tile.
					num.setCurrentTileIndex(Integer.parseInt("" + arrayNumber[i]));
					if (i + 1 > m_vecNumbers.size()) {
						m_vecNumbers.addElement(num);
						m_scoreParent.attachChild(m_vecNumbers.elementAt(i));
					} else {
						m_vecNumbers.get(i).detachSelf();
						m_vecNumbers.get(i).dispose();
						m_vecNumbers.setElementAt(num, i);
						m_scoreParent.attachChild(m_vecNumbers.elementAt(i));
					}
				}
			}

			// Drops the trailing sprites when the new score has fewer digits. With last 109 and
			// new 99, indexes 0 and 1 are replaced above and index 2 is removed here.
			if (arrayNumber.length < arrayNumberLast.length) {
				for (int i = arrayNumberLast.length - 1; i >= arrayNumber.length; i--) {
					m_vecNumbers.get(i).detachSelf();
					m_vecNumbers.get(i).dispose();
					m_vecNumbers.remove(i);
				}
			}
			m_lastScore = score;
		}
	}

	/**
	 * Lays the digits out from the last one. For 123, '3' goes at posX, '2' at posX + m_spaceSmall
	 * and '1' at posX + 2 * m_spaceSmall. These sprites are not kept in m_vecNumbers, so delete
	 * does not remove them.
	 */
	private void showSmallScorePrivate(int score, float posX, float posY, ITiledTextureRegion text) {
		String strNumber = Integer.toString(score);
		char[] arrayNumber = strNumber.toCharArray();
		int ind = 0;
		for (int i = arrayNumber.length - 1; i >= 0; i--) {
			RenderAnimatedSprite num = new RenderAnimatedSprite(ind * m_spaceSmall + posX, posY, text, m_resourcesManager.vbom);
			num.setCurrentTileIndex(Integer.parseInt("" + arrayNumber[i]));
			m_scoreParent.attachChild(num);
			ind++;
		}
	}

	public void showSmallScore(int score) {
		if (score > m_maxScore) {
			score = m_maxScore;
		}

		// The stored high score is read before the comparison. With 40 stored and a score of 55,
		// it writes 55 and both rows show 55.
		m_highScore = readHighScore();

		m_lastScore = score;

		/* On ?criture l'ancien score si besoin */
		if (score > m_highScore) {
			writeHighScore(score);
			m_highScore = score;
		}

		showSmallScorePrivate(score, m_posStartXsmall, m_posStartYsmall, m_resourcesManager.mTextRegScoreSmall);
		showSmallScorePrivate(m_highScore, m_posStartXbest, m_posStartYbest, m_resourcesManager.mTextRegScoreSmall);
	}

	/**
	 * Clamps the stored value in the same way as the live score, then centres the title and digits
	 * as one block. The block's width is the title width plus the digit count times
	 * SCORE_BEST_MENU_WIDTH plus SCORE_BEST_MENU_SPACE, and it starts at half the scene width
	 * minus half that width, rounded.
	 */
	public void showScoreMenu() {
		m_highScore = readHighScore();
		if (m_highScore > m_maxScore) {
			m_highScore = m_maxScore;
		}

		RenderSprite best = new RenderSprite(0, 0, m_resourcesManager.mTextRegScoreMenuTitle, m_resourcesManager.vbom);
		String strNumber = Integer.toString(m_highScore);
		char[] arrayNumber = strNumber.toCharArray();
		float sizeScore = best.getWidth() + arrayNumber.length * GameConstants.getValuef(GameConstants.SCORE_BEST_MENU_WIDTH) + GameConstants.getValuef(GameConstants.SCORE_BEST_MENU_SPACE);
		float debScore = Math.round(m_resourcesManager.mSceneWidth / 2.0f - sizeScore / 2.0f);

		best.setPosition(debScore, m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SCORE_BEST_MENU_Y_SHIFT));
		m_scoreParent.attachChild(best);

		// The digits begin after the title width plus the same gap that was counted in the centred
		// width.
		debScore += best.getWidth() + GameConstants.getValuef(GameConstants.SCORE_BEST_MENU_SPACE);

		for (int i = 0; i < arrayNumber.length; i++) {
			RenderAnimatedSprite num = new RenderAnimatedSprite(i * GameConstants.getValuef(GameConstants.SCORE_BEST_MENU_WIDTH) + debScore, m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SCORE_BEST_MENU_Y), m_resourcesManager.mTextRegScoreMenu, m_resourcesManager.vbom);
			num.setCurrentTileIndex(Integer.parseInt("" + arrayNumber[i]));
			m_scoreParent.attachChild(num);
		}
	}

	/**
	 * Returns 0 when no high score has been stored. It is static, so it can be read without an
	 * instance, and it uses the same preferences file and key as writeHighScore.
	 */
	public static int readHighScore() {
		SharedPreferences pref = ResourcesManager.getInstance().activity.getSharedPreferences("SlappingPenguinAppPreferences", Context.MODE_PRIVATE);
		int score = pref.getInt("SlappingPenguinAppHighScore", 0);
		return score;
	}

	/**
	 * commit writes the value synchronously before returning.
	 */
	public void writeHighScore(int score) {
		SharedPreferences pref = m_resourcesManager.activity.getSharedPreferences("SlappingPenguinAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("SlappingPenguinAppHighScore", score);
		editor.commit();
	}
}
