/*
 * Drives the free-gift flow from the menu and follows the stored free life through a game. The
 * first test closes the panel once, then watches the video. It checks that the gift button leaves,
 * and plays a game whose extra fault slot survives the tutorial and is cleared by the touch after
 * it. The second test calls the private Vungle listener directly with an unfinished view. Both use
 * start, playGame, watchVideo and freeLife from SceneTest and GameTest.
 */
package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.StateManager;
import com.vungle.publisher.EventListener;

import java.lang.reflect.Field;

import org.junit.Test;

public class FreeGiftTest extends SceneTest {

	/** Menu gift panel, Close, WATCH stores the free life and pops the gift away; the next game has a 4th fault slot, cleared at its first flight. */
	@Test
	public void freeGiftFromMenu() {
		start();
		MainMenuScene menu = (MainMenuScene) scene();
		assertTrue(menu.m_freeGiftMenuItem.isVisible());
		tap(menu.m_freeGiftMenuItem);
		assertTrue(menu.m_adsPanel.isVisible());
		tap(menu.m_closeAdsMenuItem);
		assertFalse(menu.m_adsPanel.isVisible());
		assertTrue(menu.m_playMenuItem.isVisible());

		// On this second pass WATCH plays the video. Once it ends, freeLife must be true and the
		// panel already hidden.
		tap(menu.m_freeGiftMenuItem);
		tap(menu.m_playAdsMenuItem);
		watchVideo();
		assertTrue(freeLife());
		assertFalse(menu.m_adsPanel.isVisible());
		// 0.7 s lets the gift button go away; after that, a tap on it must not reopen the panel.
		run(0.7f);
		assertFalse(menu.m_freeGiftMenuItem.isVisible());
		tap(menu.m_freeGiftMenuItem);
		assertFalse(menu.m_adsPanel.isVisible());

		GameScene game = playGame();
		// A stored free life raises the fault limit to 4 and attaches the extra fault sprite
		// directly to the game scene.
		assertEquals(4, game.m_nbMaxFault);
		assertSame(game, game.m_fault_extra.getParent());
		assertTrue(freeLife());
		slap(game);
		// The life is still stored after the slap and through the end of the tutorial.
		assertTrue(runUntil(() -> StateManager.getInstance().getState() == StateManager.STATE_HELP_END, 3));
		assertTrue(freeLife());
		// A down and an up at a third of the width and half the height, in scene units that touch
		// converts to pixels. A tenth of a second later, the stored free life must be cleared.
		float x = ResourcesManager.getInstance().mSceneWidth / 3, y = ResourcesManager.getInstance().mSceneHeight / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
		assertFalse(freeLife());
	}

	/** A video closed before its end gives no free life. */
	@Test
	public void skippedVideoGivesNoLife() throws Exception {
		start();
		// The listener field is private, so reflection reads it from the singleton.
		// onVideoView(false, 3000, 15000) reports a view that was not completed, with 3 of 15
		// seconds watched.
		Field listener = AdvertisementManager.class.getDeclaredField("vungleListenerFreeGift");
		listener.setAccessible(true);
		((EventListener) listener.get(AdvertisementManager.getInstance())).onVideoView(false, 3000, 15000);
		assertFalse(freeLife());
	}

	/** Holds the slap button and lets it go as the falling fish reaches the penguin. */
	private void slap(GameScene game) {
		StateManager state = StateManager.getInstance();
		// The release waits, for at most 5 s, until the penguin is in STATE_END_JUMPING and the
		// fish's body centre has dropped below the scene height less the margined 160.
		float window = ResourcesManager.getInstance().mSceneHeight - GameConstants.getValueAndMarginf(160);
		press(game.m_slapButton);
		assertTrue(runUntil(() -> state.getState() == StateManager.STATE_END_JUMPING && game.m_fish.getBodyCenterY() > window, 5));
		release(game.m_slapButton);
		// Within 1 s after the release, either STATE_START_FLYING is reached or any state numbered
		// at or above STATE_HELP_START.
		assertTrue(runUntil(() -> state.getState() == StateManager.STATE_START_FLYING || state.getState() >= StateManager.STATE_HELP_START, 1));
	}
}
