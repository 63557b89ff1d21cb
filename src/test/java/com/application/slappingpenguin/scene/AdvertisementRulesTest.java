package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdvertisementRulesTest extends SceneTest {

	/** From a fresh start: no ad, Chartboost, Chartboost, Vungle; after the Vungle video Chartboost three times before Vungle. */
	@Test
	public void interstitialOrder() {
		start();
		assertEquals(Arrays.asList("none", "chartboost", "chartboost", "vungle", "chartboost", "chartboost", "chartboost", "vungle"), interstitials(8));
	}

	/** After the free-gift video one request passes without an ad, then Chartboost comes. */
	@Test
	public void countersAfterFreeGift() {
		start();
		assertEquals(Arrays.asList("none"), interstitials(1));
		AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.VUNGLE_FREEGIFT_AD);
		assertEquals(SceneType.SCENE_ADS_FREEGIFT, sceneType());
		watchVideo();
		assertEquals(Arrays.asList("none", "chartboost"), interstitials(2));
	}

	/** Asks for interstitials as Play does; each time, says which came and lets the new game load. */
	private List<String> interstitials(int count) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.GENERIC_INTERSTITIAL_AD);
			if (sceneType() == SceneType.SCENE_ADS_INTERSTITIAL_VIDEO) {
				watchVideo();
				shown.add("vungle");
			} else if (sceneType() == SceneType.SCENE_ADS_INTERSTITIAL_NORMAL && shadowOf(activity).getNextStartedActivity() == null) {
				shown.add("chartboost");
			} else if (sceneType() == SceneType.SCENE_LOADING && shadowOf(activity).getNextStartedActivity() == null) {
				shown.add("none");
			} else {
				shown.add(sceneType().toString());
			}
			assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_GAME, 2));
		}
		return shown;
	}
}
