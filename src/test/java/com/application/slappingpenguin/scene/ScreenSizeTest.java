package com.application.slappingpenguin.scene;

import static org.junit.Assert.*;

import com.application.slappingpenguin.GameActivity;
import com.application.slappingpenguin.GameTest;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** GameActivity's scale, scene size and clamped margin for several screens. */
public class ScreenSizeTest extends GameTest {

	private void assertScreen(float scale, float width, float height, float margin) {
		assertEquals(scale, activity.mSceneScale, 0);
		assertEquals(width, activity.mSceneWidth, 0);
		assertEquals(height, activity.mSceneHeight, 0);
		assertEquals(margin, activity.mSceneHeightMargin, 0);
	}

	private void create() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** 480x800: scale 1, 240x400, margin 0; menu, game and game over build with the x1 art. */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void scaleOneScreenRunsTheScenes() {
		start();
		assertScreen(1, 240, 400, 0);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		assertEquals(240f, ResourcesManager.getInstance().mTextRegTitle.getWidth(), 0);
		assertEquals(400f, ResourcesManager.getInstance().mSceneHeight, 0);
		tap(((MainMenuScene) scene()).m_playMenuItem);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 3));
		controller.pause();
		controller.resume();
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
	}

	/** The default 320x470 screen: scale 5, 1200x1763, margin round(47.5) = 48. */
	@Test
	public void defaultScreenUsesScaleFive() {
		create();
		assertScreen(5, 1200, 1763, 48);
	}

	/** A landscape 800x480 screen is taken as portrait 480x800. */
	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void landscapeScreenIsSwapped() {
		create();
		assertEquals(480f, activity.mScreenWidth, 0);
		assertScreen(1, 240, 400, 0);
	}

	/** A tall 360x800 screen: margin 400 - 533 clamps to -85. */
	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void tallScreenMarginClampsLow() {
		create();
		assertScreen(5, 1200, 2667, -85);
	}

	/** A squat 480x600 screen: margin 400 - 300 clamps to 65. */
	@Test
	@Config(qualifiers = "w480dp-h600dp")
	public void squatScreenMarginClampsHigh() {
		create();
		assertScreen(1, 240, 300, 65);
	}
}
