package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.application.slappingpenguin.GameActivity;
import com.application.slappingpenguin.manager.SceneManager.SceneType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BackAndResumeTest extends SceneTest {

	/** Back in the game goes to the menu after the loading scene. */
	@Test
	public void backInGame() {
		start();
		playGame();
		run(1);
		pressBack();
		assertEquals(SceneType.SCENE_LOADING, sceneType());
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_MENU, 1));
	}

	/** Coming back to a game ends it on the game-over scene; after its free-gift video that scene resumes. */
	@Test
	public void comingBack() {
		start();
		playGame();
		run(1);
		comeBack();
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		GameOverScene over = (GameOverScene) scene();
		tap(over.m_freelifeMenuItem);
		tap(over.m_playAdsMenuItem);
		watchVideo();
		assertTrue(freeLife());
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		assertFalse(over.m_adsPanel.isVisible());
		assertTrue(over.m_homeMenuItem.isVisible());
		run(0.7f);
		assertFalse(over.m_freelifeMenuItem.isVisible());
		tap(over.m_freelifeMenuItem);
		assertFalse(over.m_adsPanel.isVisible());
	}

	/** On the splash and the menu, back and coming back change nothing. */
	@Test
	public void splashAndMenuIgnoreBackAndComingBack() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		pressBack();
		comeBack();
		run(1);
		assertEquals(SceneType.SCENE_SPLASH, sceneType());
		run(3.5f);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		BaseScene menu = scene();
		pressBack();
		comeBack();
		run(0.5f);
		assertSame(menu, scene());
		assertEquals(SceneType.SCENE_MENU, sceneType());
	}

	/** On game over, coming back closes the gift panel and stops the share animation; back goes to the menu after the loading scene. */
	@Test
	public void gameOverBackAndComingBack() {
		System.setProperty("facebook.user", "Ann");
		try {
			start();
			GameOverScene over = gameOver(5);
			tap(over.m_facebookMenuItem);
			run(0.3f);
			assertNotEquals(0, over.m_facebookMenuItem.getCurrentTileIndex());
			comeBack();
			run(0.3f);
			assertEquals(0, over.m_facebookMenuItem.getCurrentTileIndex());

			over = gameOver(5);
			tap(over.m_freelifeMenuItem);
			assertTrue(over.m_adsPanel.isVisible());
			comeBack();
			assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
			assertFalse(over.m_adsPanel.isVisible());
			assertTrue(over.m_freelifeMenuItem.isVisible());

			pressBack();
			assertEquals(SceneType.SCENE_LOADING, sceneType());
			assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_MENU, 1));
		} finally {
			System.clearProperty("facebook.user");
		}
	}

	/** Coming back during the loading scene goes to the menu; back there changes nothing. */
	@Test
	public void loadingComingBack() {
		start();
		tap(((MainMenuScene) scene()).m_playMenuItem);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_LOADING, 1));
		pressBack();
		assertEquals(SceneType.SCENE_LOADING, sceneType());
		comeBack();
		assertEquals(SceneType.SCENE_MENU, sceneType());
	}

	private void comeBack() {
		controller.pause();
		controller.resume();
	}
}
