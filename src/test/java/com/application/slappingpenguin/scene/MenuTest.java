package com.application.slappingpenguin.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.MotionEvent;

import com.application.slappingpenguin.GameActivity;
import com.application.slappingpenguin.GameTest;
import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launch, menu, sound, help, rate and play, and the settings rule for new scenes. */
public class MenuTest extends GameTest {
	private final ResourcesManager rm = ResourcesManager.getInstance();

	private static SharedPreferences storedPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SlappingPenguinAppPreferences", 0);
	}

	/** Sprites under root drawn with the given region, left to right. */
	private static List<Sprite> sprites(Entity root, ITextureRegion region) {
		List<Sprite> found = new ArrayList<>();
		collect(root, region, found);
		found.sort((a, b) -> Float.compare(a.getX(), b.getX()));
		return found;
	}

	private static void collect(Entity entity, ITextureRegion region, List<Sprite> found) {
		if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == region)
			found.add((Sprite) entity);
		for (int i = 0; i < entity.getChildCount(); i++)
			collect(entity.getChildByIndex(i), region, found);
	}

	/** The device's media volume up, so that the game's sounds play when its setting allows. */
	private static void volumeUp() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
	}

	private MainMenuScene menu() {
		return (MainMenuScene) scene();
	}

	/** Launch: splash with title, loading and tip 0 without a best score, free life cleared, menu after 4 s at 1200 wide. */
	@Test
	public void launchShowsSplashThenMenu() {
		storedPrefs().edit().putBoolean("SlappingPenguinAppFreeLife", true).commit();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		assertEquals(SceneType.SCENE_SPLASH, sceneType());
		assertEquals(1, sprites(scene(), rm.mTextRegTitleSplash).size());
		assertEquals(1, sprites(scene(), rm.mTextRegLoadingSplash).size());
		assertEquals(1, sprites(scene(), rm.mTextRegTipsSplashVec.get(0)).size());
		assertFalse(prefs().getBoolean("SlappingPenguinAppFreeLife", true));
		run(3.8f);
		assertEquals(SceneType.SCENE_SPLASH, sceneType());
		run(0.4f);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		assertEquals(1200f, rm.mSceneWidth, 0);
		assertEquals(5f, activity.mSceneScale, 0);
		assertEquals(1, sprites(scene(), rm.mTextRegTitle).size());
	}

	/** Main menu: title, penguin and the stored best score as its digits after "best". */
	@Test
	public void menuShowsStoredBestScore() {
		storedPrefs().edit().putInt("SlappingPenguinAppHighScore", 305).commit();
		start();
		assertEquals(1, sprites(scene(), rm.mTextRegTitle).size());
		assertSame(scene(), menu().m_penguin.getParent());
		Sprite best = sprites(scene(), rm.mTextRegScoreMenuTitle).get(0);
		List<Sprite> digits = sprites(scene(), rm.mTextRegScoreMenu);
		assertEquals(3, digits.size());
		int[] expected = {3, 0, 5};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], ((TiledSprite) digits.get(i)).getCurrentTileIndex());
			assertTrue(digits.get(i).getX() > best.getX());
		}
	}

	/** Sound toggle: stores 2 and shows tile 2 silently, then 0 and tile 0 with the click. */
	@Test
	public void soundToggleStoresSetting() {
		volumeUp();
		start();
		int clicks = rm.mSettingsButtonSound.getPlayCount();
		tap(menu().m_soundMenuItem);
		assertEquals(2, prefs().getInt("SlappingPenguinAppSoundSettings", -1));
		assertEquals(2, menu().m_soundMenuItem.getCurrentTileIndex());
		assertEquals(clicks, rm.mSettingsButtonSound.getPlayCount());
		tap(menu().m_soundMenuItem);
		assertEquals(0, prefs().getInt("SlappingPenguinAppSoundSettings", -1));
		assertEquals(0, menu().m_soundMenuItem.getCurrentTileIndex());
		assertEquals(clicks + 1, rm.mSettingsButtonSound.getPlayCount());
	}

	/** A settings button pressed, slid off and back on, then released, clicks nothing; nor does a button released without a press on it. */
	@Test
	public void releaseWithoutPressClicksNothing() {
		start();
		int sound = prefs().getInt("SlappingPenguinAppSoundSettings", -1);
		float[] centre = centre(menu().m_soundMenuItem);
		press(menu().m_soundMenuItem);
		touch(MotionEvent.ACTION_MOVE, 1, 1);
		touch(MotionEvent.ACTION_MOVE, centre[0], centre[1]);
		release(menu().m_soundMenuItem);
		assertEquals(sound, prefs().getInt("SlappingPenguinAppSoundSettings", -1));
		assertEquals(0, menu().m_soundMenuItem.getCurrentTileIndex());

		centre = centre(menu().m_rateMenuItem);
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		touch(MotionEvent.ACTION_MOVE, centre[0], centre[1]);
		release(menu().m_rateMenuItem);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Help toggle: stores 2 and shows tile 2, then 0 and tile 0. */
	@Test
	public void helpToggleStoresSetting() {
		start();
		tap(menu().m_helpMenuItem);
		assertEquals(2, prefs().getInt("SlappingPenguinAppHelpSettings", -1));
		assertEquals(2, menu().m_helpMenuItem.getCurrentTileIndex());
		tap(menu().m_helpMenuItem);
		assertEquals(0, prefs().getInt("SlappingPenguinAppHelpSettings", -1));
		assertEquals(0, menu().m_helpMenuItem.getCurrentTileIndex());
	}

	/** Rate: opens the market page, or the web store page when nothing handles market://. */
	@Test
	public void rateOpensStorePage() {
		start();
		tap(menu().m_rateMenuItem);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.application.slappingpenguin"), market.getData());

		String web = "http://play.google.com/store/apps/details?id=com.application.slappingpenguin";
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		tap(menu().m_rateMenuItem);
		Intent fallback = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fallback.getAction());
		assertEquals(Uri.parse(web), fallback.getData());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Play: the menu fades, no ad on the first game, the loading scene, then a new game with help and sound on. */
	@Test
	public void playStartsNewGame() {
		volumeUp();
		start();
		tap(menu().m_playMenuItem);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		assertTrue(runUntil(() -> sceneType() != SceneType.SCENE_MENU, 1));
		assertEquals(SceneType.SCENE_LOADING, sceneType());
		assertEquals(0, AdvertisementManager.getInstance().cptGenericInterstitialAd);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 1));
		GameScene game = (GameScene) scene();
		assertTrue(game.m_showHelp);
		assertTrue(game.m_useSound);
		int slaps = rm.mFirstPartSlapSound.getPlayCount();
		press(game.m_slapButton);
		assertEquals(slaps + 1, rm.mFirstPartSlapSound.getPlayCount());
	}

	/** Sound and help off are read by the next game (silent, no tutorial) and by a new menu. */
	@Test
	public void settingsOffReachNewScenes() {
		volumeUp();
		start();
		tap(menu().m_soundMenuItem);
		tap(menu().m_helpMenuItem);
		int plays = rm.mPlayButtonSound.getPlayCount();
		tap(menu().m_playMenuItem);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 2));
		assertEquals(plays, rm.mPlayButtonSound.getPlayCount());
		GameScene game = (GameScene) scene();
		assertFalse(game.m_showHelp);
		assertFalse(game.m_useSound);
		assertNull(game.m_slapButtonIndications);
		int slaps = rm.mFirstPartSlapSound.getPlayCount();
		press(game.m_slapButton);
		assertEquals(1, game.m_stateManager.getPenguinState());
		assertEquals(slaps, rm.mFirstPartSlapSound.getPlayCount());

		pressBack();
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_MENU, 1));
		assertNotSame(game, scene());
		assertEquals(2, menu().m_soundMenuItem.getCurrentTileIndex());
		assertEquals(2, menu().m_helpMenuItem.getCurrentTileIndex());
		assertFalse(menu().m_useSound);
	}
}
