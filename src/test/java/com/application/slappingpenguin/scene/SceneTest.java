package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.slappingpenguin.GameTest;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.vungle.publisher.FullScreenAdActivity;

import org.robolectric.Robolectric;

/** Paths shared by the share, free-gift, back-key, coming-back and ad tests. */
abstract class SceneTest extends GameTest {

	/** Taps Play on the menu and waits for the game. */
	protected GameScene playGame() {
		tap(((MainMenuScene) scene()).m_playMenuItem);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 3));
		return (GameScene) scene();
	}

	/** The game-over scene for a score, as GameActivity.onResume shows it. */
	protected GameOverScene gameOver(int score) {
		SceneManager.getInstance().loadGameOverScene(ResourcesManager.getInstance().engine, score);
		return (GameOverScene) scene();
	}

	/** Plays the Vungle video the game started, while the game is in the background. */
	protected void watchVideo() {
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
		controller.pause();
		Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
		controller.resume();
	}

	protected boolean freeLife() {
		return prefs().getBoolean("SlappingPenguinAppFreeLife", false);
	}
}
