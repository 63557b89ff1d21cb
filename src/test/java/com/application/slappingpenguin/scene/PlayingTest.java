package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.objects.Enemy;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** Playing, game over, replay and home, and GameScene's fault rules. */
public class PlayingTest extends SceneTest {
	private GameScene game;

	/** Starts, turns the tutorial off, taps PLAY and waits for the game scene. */
	@Override
	protected GameScene playGame() {
		start();
		prefs().edit().putInt("SlappingPenguinAppHelpSettings", 2).commit();
		return game = super.playGame();
	}

	private int state() {
		return StateManager.getInstance().getState();
	}

	private float line(float units) {
		return ResourcesManager.getInstance().mSceneHeight - GameConstants.getValueAndMarginf(units);
	}

	/** Presses and releases SLAP as the rising fish enters the slap window, so the slap frames find it there. */
	private void slap() {
		assertTrue(runUntil(() -> state() == 2 && game.m_fish.getBodyCenterY() < line(110), 5));
		press(game.m_slapButton);
		release(game.m_slapButton);
		assertTrue(runUntil(() -> state() == 5, 0.5f));
	}

	/** A tap on the sky, away from the slap button. */
	private void flap() {
		touch(MotionEvent.ACTION_DOWN, 20, 300);
		touch(MotionEvent.ACTION_UP, 20, 300);
	}

	private List<Enemy> enemies() {
		List<Enemy> found = new ArrayList<>();
		for (int i = 0; i < game.getChildCount(); i++)
			for (int j = 0; j < game.getChildByIndex(i).getChildCount(); j++)
				if (game.getChildByIndex(i).getChildByIndex(j) instanceof Enemy)
					found.add((Enemy) game.getChildByIndex(i).getChildByIndex(j));
		return found;
	}

	private Enemy deadEnemy() {
		for (Enemy enemy : enemies())
			if (enemy.getBody().getType() == BodyType.DynamicBody)
				return enemy;
		return null;
	}

	/** Runs the clock, tapping every frame while the game runs: the fish stays against the roof, where the enemies after the first one come at its height. */
	private boolean pinned(java.util.function.BooleanSupplier condition, float maxSeconds) {
		return runUntil(() -> {
			if (state() < 9)
				flap();
			return condition.getAsBoolean();
		}, maxSeconds);
	}

	/** The slap launches the fish, taps keep it up, the first enemy passed scores, the next one hit is a fault and falls away. */
	@Test
	public void playing() {
		playGame();
		slap();
		assertTrue(pinned(() -> state() == 6, 1));
		assertTrue(pinned(() -> game.getScoreManager().getScore() == 1, 10));
		assertTrue(game.m_fish.getBodyCenterY() < line(297));
		assertEquals(0, game.m_fault_1.getCurrentTileIndex());
		assertTrue(pinned(() -> deadEnemy() != null, 10));
		Enemy dead = deadEnemy();
		run(1 / 60f);
		assertEquals(1, game.m_fault_1.getCurrentTileIndex());
		assertEquals("dead", dead.getBody().getUserData());
		assertTrue(pinned(() -> dead.getParent() == null, 10));
		assertTrue(dead.isDisposed());
	}

	/** Three faults end the game; the panel falls in, then the score and the new best show and the best is stored. */
	@Test
	public void gameOver() {
		playGame();
		slap();
		assertTrue(pinned(() -> sceneType() == SceneType.SCENE_GAME_OVER, 30));
		assertEquals(1, game.m_fault_3.getCurrentTileIndex());
		GameOverScene over = (GameOverScene) scene();
		assertTrue(over.m_gameOverMenu.getY() < 0);
		assertFalse(over.m_homeMenuItem.isVisible());
		assertTrue(runUntil(() -> over.m_homeMenuItem.isVisible(), 5));
		run(0.1f);
		assertEquals(line(220), over.m_gameOverMenu.getY() + over.m_gameOverMenu.getHeight(), 1);
		assertNotNull(over.m_playMenuItem);
		Entity digits = null;
		for (int i = 0; i < over.menuChildScene.getChildCount(); i++) {
			Entity child = over.menuChildScene.getChildByIndex(i);
			if (child.getClass() == Entity.class && child.getChildCount() == 2)
				digits = child;
		}
		assertNotNull(digits);
		assertEquals(1, ((TiledSprite) digits.getChildByIndex(0)).getCurrentTileIndex());
		assertEquals(1, ((TiledSprite) digits.getChildByIndex(1)).getCurrentTileIndex());
		assertEquals(1, prefs().getInt("SlappingPenguinAppHighScore", 0));
	}

	/** Enemies paused and resumed walk on through their tiles 1 to 4. */
	@Test
	public void resumedEnemiesWalk() {
		playGame();
		slap();
		assertTrue(pinned(() -> !enemies().isEmpty(), 10));
		TiledSprite enemy = (TiledSprite) enemies().get(0).getChildByIndex(0);
		game.m_enemyManager.pause();
		game.m_enemyManager.resume();
		Set<Integer> tiles = new HashSet<>();
		for (int i = 0; i < 36; i++) {
			run(1 / 60f);
			tiles.add(enemy.getCurrentTileIndex());
		}
		assertEquals(Set.of(1, 2, 3, 4), tiles);
	}

	/** Enemy heights: the float random number stays below its maximum. */
	@Test
	public void randomFloatStaysInRange() {
		for (int i = 0; i < 100; i++)
			assertTrue(GameTools.getRandomNumber(0f, 1f) < 1f);
	}

	/** Leaves a game in progress and comes back: the game-over scene. */
	private GameOverScene leaveGame() {
		playGame();
		controller.pause();
		controller.resume();
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		return (GameOverScene) scene();
	}

	/** REPLAY fades, shows the second play's Chartboost interstitial, then loading and a new game. */
	@Test
	public void replay() {
		GameOverScene over = leaveGame();
		assertEquals(0, AdvertisementManager.getInstance().cptGenericInterstitialAd);
		tap((IAreaShape) over.m_playMenuItem.getChildByIndex(0));
		run(0.1f);
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_LOADING, 1));
		assertEquals(1, AdvertisementManager.getInstance().cptGenericInterstitialAd);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 1));
		assertNotSame(game, scene());
		game = (GameScene) scene();
		assertTrue(runUntil(() -> state() == 2, 3));
	}

	/** HOME fades, then loading, then the menu. */
	@Test
	public void home() {
		GameOverScene over = leaveGame();
		tap(over.m_homeMenuItem);
		run(0.1f);
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_LOADING, 1));
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_MENU, 1));
		assertTrue(scene() instanceof MainMenuScene);
	}

	/** Fault rules: a negative score is a fault that takes nothing off the score; the third fault ends the game with the slots marked, also when two come in one frame. */
	@Test
	public void faults() {
		playGame();
		game.scoreLoop(2);
		game.scoreLoop(-10);
		assertEquals(2, game.getScoreManager().getScore());
		run(1 / 60f);
		assertEquals(1, game.m_fault_1.getCurrentTileIndex());
		assertEquals(0, game.m_fault_2.getCurrentTileIndex());
		game.scoreLoop(-1);
		run(1 / 60f);
		assertEquals(1, game.m_fault_2.getCurrentTileIndex());
		assertEquals(0, game.m_fault_3.getCurrentTileIndex());
		assertTrue(state() != 9);
		game.scoreLoop(-1);
		game.scoreLoop(-1);
		run(1 / 60f);
		assertEquals(1, game.m_fault_3.getCurrentTileIndex());
		assertEquals(9, state());
		assertEquals(2, game.getScoreManager().getScore());
	}
}
