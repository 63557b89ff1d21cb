package com.application.slappingpenguin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.application.slappingpenguin.GameTest;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** ScoreManager's digits and stored best, on the score manager of a game started from the menu. */
public class ScoreManagerTest extends GameTest {

	/** Starts, taps PLAY (menu item 0) and returns the game scene's score manager. */
	private ScoreManager gameScore() {
		start();
		Entity menu = scene().getChildScene();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildByIndex(i) instanceof IMenuItem && ((IMenuItem) menu.getChildByIndex(i)).getID() == 0)
				tap((IAreaShape) menu.getChildByIndex(i));
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 3));
		return scene().getScoreManager();
	}

	private void assertDigits(ScoreManager score, int... tiles) {
		assertEquals(tiles.length, score.m_vecNumbers.size());
		assertEquals(tiles.length, score.m_scoreParent.getChildCount());
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(tiles[i], score.m_vecNumbers.get(i).getCurrentTileIndex());
			assertSame(score.m_scoreParent, score.m_vecNumbers.get(i).getParent());
		}
	}

	/** showScore replaces only the digits that changed, adds and drops digits as the length changes, caps at 99999, and after delete draws every digit again. */
	@Test
	public void digits() {
		ScoreManager score = gameScore();
		assertDigits(score, 0);
		score.showScore(129, 0);
		assertDigits(score, 1, 2, 9);
		RenderAnimatedSprite one = score.m_vecNumbers.get(0), two = score.m_vecNumbers.get(1);
		score.showScore(130, 1);
		assertDigits(score, 1, 3, 0);
		assertSame(one, score.m_vecNumbers.get(0));
		assertNull(two.getParent());
		score.showScore(99, 0);
		assertDigits(score, 9, 9);
		score.showScore(100, 1);
		assertDigits(score, 1, 0, 0);
		score.showScore(99, 0);
		assertDigits(score, 9, 9);
		score.showScore(123456, 0);
		assertDigits(score, 9, 9, 9, 9, 9);
		assertEquals(99999, score.getScore());
		score.delete();
		score.showScore(10, 0);
		assertDigits(score, 1, 0);
	}

	/** showSmallScore stores the score only when it beats the stored best; showScoreMenu caps the best shown, not the stored one. */
	@Test
	public void highScore() {
		ScoreManager score = gameScore();
		prefs().edit().putInt("SlappingPenguinAppHighScore", 3).commit();
		score.showSmallScore(2);
		assertEquals(3, score.getHighScore());
		assertEquals(3, prefs().getInt("SlappingPenguinAppHighScore", 0));
		score.showSmallScore(5);
		assertEquals(5, prefs().getInt("SlappingPenguinAppHighScore", 0));
		score.showSmallScore(4);
		assertEquals(5, score.getHighScore());
		assertEquals(5, prefs().getInt("SlappingPenguinAppHighScore", 0));
		int before = score.m_scoreParent.getChildCount();
		prefs().edit().putInt("SlappingPenguinAppHighScore", 123456).commit();
		score.showScoreMenu();
		assertEquals(99999, score.getHighScore());
		assertEquals(123456, prefs().getInt("SlappingPenguinAppHighScore", 0));
		assertEquals(before + 6, score.m_scoreParent.getChildCount());
		for (int i = before + 1; i < before + 6; i++)
			assertEquals(9, ((TiledSprite) score.m_scoreParent.getChildByIndex(i)).getCurrentTileIndex());
	}
}
