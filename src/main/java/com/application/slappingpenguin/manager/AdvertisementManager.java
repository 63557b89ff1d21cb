package com.application.slappingpenguin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.slappingpenguin.GameActivity;
import com.application.slappingpenguin.R;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

/**
 * Singleton that picks between Chartboost and Vungle interstitials and plays the Vungle free-gift
 * video. prepareManager must run first, since it sets activity.
 */
public class AdvertisementManager {
	
	/** 
	 * 	Static Types 
	 */
	public static final int GENERIC_INTERSTITIAL_AD = 1; 
	public static final int VUNGLE_FREEGIFT_AD = 2; 
	
	/** 
	 * 	Static Instances 
	 */
	private static final AdvertisementManager INSTANCE = new AdvertisementManager();
	
	/** 
	 * 	Current Instances 
	 */
	public GameActivity activity;
	private boolean charboostLoaded;
	public int cptGenericInterstitialAd, currentPlayBeforeInterstitialAd, nbMaxPlayBeforeInterstitialAd, 
		currentPlayBeforeGenericInterstitialAd, nbMaxPlayBeforeGenericInterstitialAd;
	final VunglePub vunglePub = VunglePub.getInstance();
	String vungleAppId;

	public static AdvertisementManager getInstance() {
		return INSTANCE;
	}

	public static void prepareManager(GameActivity pActivity) {
		// Save activity
		getInstance().activity = pActivity;
		// Number of Chartboost interstitials shown before a Vungle one.
		getInstance().nbMaxPlayBeforeInterstitialAd = 2;
		getInstance().currentPlayBeforeInterstitialAd = 0;
		getInstance().nbMaxPlayBeforeGenericInterstitialAd = 1;
		getInstance().currentPlayBeforeGenericInterstitialAd = 0;
		getInstance().cptGenericInterstitialAd = 0;

		// Start app session in Charboost SDK
		getInstance().charboostLoaded = false;
		Chartboost.startWithAppId(pActivity, pActivity.getResources().getString(R.string.chartboost_app_id),
				pActivity.getResources().getString(R.string.chartboost_app_signature));
		Chartboost.setDelegate(getInstance().cbListener);
		Chartboost.setAutoCacheAds(true);
		getInstance().loadChartboost();

		// Create Vungle App Id and init Vungle API
		getInstance().vungleAppId = pActivity.getResources().getString(R.string.vungle_app_id);
		getInstance().vunglePub.init(pActivity, getInstance().vungleAppId);
	}

	// Code to load the Chartboost interstitial
	private void loadChartboost() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try	{
					Chartboost.onCreate(activity);
					Chartboost.onStart(activity);
					// "Home Screen" is the location used to cache, check and show; all must match.
					Chartboost.cacheInterstitial("Home Screen");
					// Runs later on the UI thread, so charboostLoaded is not yet updated when
					// loadChartboost returns.
					getInstance().charboostLoaded = true;
				} catch (Exception e) {
					getInstance().charboostLoaded = false;
				}
			}
		});
	}

	public void showAdvertisement(int pAdvertisementType) {
		if (pAdvertisementType == GENERIC_INTERSTITIAL_AD) {
			// Interstitial ads code that chooses what ad to show and if it should be one
			if (getInstance().currentPlayBeforeGenericInterstitialAd <= getInstance().nbMaxPlayBeforeGenericInterstitialAd) {
				// Increment the number of plays
				getInstance().currentPlayBeforeGenericInterstitialAd++;
			}
			if (getInstance().currentPlayBeforeGenericInterstitialAd > getInstance().nbMaxPlayBeforeGenericInterstitialAd) {
				// cptGenericInterstitialAd counts Chartboost interstitials since the last Vungle
				// one; with max 2 the order is Chartboost, Chartboost, Vungle.
				if (cptGenericInterstitialAd >= nbMaxPlayBeforeInterstitialAd) {
					cptGenericInterstitialAd = 0;
					// Only one listener is registered at a time, so interstitial and free-gift
					// callbacks do not mix.
					vunglePub.clearEventListeners();
					vunglePub.setEventListeners(getInstance().vungleListenerInterstitial);
					activity.runOnUiThread(showVungleInterstitialRunnable);
				} else {
					cptGenericInterstitialAd++;
					if (charboostLoaded) {
						// When Chartboost shows, the game scene is loaded by didCloseInterstitial
						// instead of here.
						activity.runOnUiThread(showChartboostInterstitialRunnable);
					} else {
						getInstance().loadChartboost();
						// Game returns to the menu
						SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
					}
				}
			} else {
				// Game returns to the menu
				SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
			}
		} else if (pAdvertisementType == VUNGLE_FREEGIFT_AD) {
			vunglePub.clearEventListeners();
			vunglePub.setEventListeners(getInstance().vungleListenerFreeGift);
			activity.runOnUiThread(showVungleFreeGiftRunnable);
		}
	}

	final Runnable showVungleInterstitialRunnable = new Runnable() {
		public void run() {
			if (getInstance().vunglePub.isAdPlayable()) {
				boolean useSound = true;
				SharedPreferences prefs = activity.getSharedPreferences("SlappingPenguinAppPreferences", Context.MODE_PRIVATE);
				int indexSound = prefs.getInt("SlappingPenguinAppSoundSettings", 0);
				// Stored sound setting 0 means sound on; any other value mutes the ad.
				if (indexSound == 0) {
					useSound = true;
				} else {
					useSound = false;
				}
				// Switch the scene type while the ad is shown
				SceneManager.getInstance().setSceneType(SceneType.SCENE_ADS_INTERSTITIAL_VIDEO);
				// Override configurations
				AdConfig overrideConfig = new AdConfig();
				overrideConfig.setSoundEnabled(useSound);
				overrideConfig.setIncentivized(false);
				overrideConfig.setBackButtonImmediatelyEnabled(false);
				// Set orientation of the ad
				overrideConfig.setOrientation(Orientation.autoRotate);
				// Play the ad
				vunglePub.playAd(overrideConfig);
			} else {
				// A Vungle ad that is not ready still counts as a play before falling back to
				// Chartboost.
				getInstance().cptGenericInterstitialAd += 1;
				// First options if Vungle GenericInterstitialAd is not cached and ready, try to play Chartboost's one
				if (charboostLoaded) {
					activity.runOnUiThread(showChartboostInterstitialRunnable);
				} else {
					// Second options, is Chartboost is not loaded as well, just jump into main menu for the moment
					// and attempt to re-connect to Charboost
					getInstance().loadChartboost();
					// Game returns to the menu
					SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
				}
			} 
		}
	};
	final Runnable showChartboostInterstitialRunnable = new Runnable() {
		public void run() {
			try {
				if (Chartboost.hasInterstitial("Home Screen")) {
					// Switch the scene type while the ad is shown
					SceneManager.getInstance().setSceneType(SceneType.SCENE_ADS_INTERSTITIAL_NORMAL);
					Chartboost.showInterstitial("Home Screen");
				} else {
					Chartboost.cacheInterstitial("Home Screen");
					// Game returns to the menu
					SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
				}
			} catch (Exception e) {
				// An SDK exception marks Chartboost unloaded so the next request reloads it.
				getInstance().charboostLoaded = false;
				SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
			}
		}
	};
	final Runnable showVungleFreeGiftRunnable = new Runnable() {
		public void run() {
			// If no video is playable nothing happens: no scene change and no reward.
			if (getInstance().vunglePub.isAdPlayable()) {
				boolean useSound = true;
				SharedPreferences prefs = activity.getSharedPreferences("SlappingPenguinAppPreferences", Context.MODE_PRIVATE);
				int indexSound = prefs.getInt("SlappingPenguinAppSoundSettings", 0);
				if (indexSound == 0) {
					useSound = true;
				} else {
					useSound = false;
				}
				// Switch the scene type while the ad is shown
				SceneManager.getInstance().setSceneType(SceneType.SCENE_ADS_FREEGIFT);
				// Override configurations
				AdConfig overrideConfig = new AdConfig();
				overrideConfig.setSoundEnabled(useSound);
				// Incentivized, unlike the interstitial.
				overrideConfig.setIncentivized(true);
				overrideConfig.setBackButtonImmediatelyEnabled(false);
				// Set orientation of the ad
				overrideConfig.setOrientation(Orientation.autoRotate);
				// Play the ad
				vunglePub.playAd(overrideConfig);
			}
		}
	};

	private final EventListener vungleListenerInterstitial = new EventListener() {
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdUnavailable(String reason) {
			getInstance().cptGenericInterstitialAd += 1;
			if (charboostLoaded) {
				activity.runOnUiThread(showChartboostInterstitialRunnable);
			} else {
				// Second options, is Chartboost is not loaded as well, just jump into main menu for the moment
				// and attempt to re-connect to Charboost
				getInstance().loadChartboost();
				// Game returns to the menu
				SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
			}
		}

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
			// Reset the number of plays
			getInstance().cptGenericInterstitialAd = 0;
			// After a Vungle interstitial the counter is 1, so the next request shows an ad;
			// Chartboost then runs three times before Vungle.
			getInstance().currentPlayBeforeInterstitialAd = 1;
			getInstance().currentPlayBeforeGenericInterstitialAd = 1;
			getInstance().nbMaxPlayBeforeInterstitialAd = 3;
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
		}
	};

	private final EventListener vungleListenerFreeGift = new EventListener() {
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			// Unlock user's bonus life, only for a video watched to its end
			if (!isCompletedView)
				return;
			SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("SlappingPenguinAppPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SlappingPenguinAppFreeLife", true);
			// Commit the edits!
			editor.commit();
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdUnavailable(String reason) {
		}

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
			getInstance().cptGenericInterstitialAd = 0;
			// After a free gift the counters are 0, so one request passes without an ad first.
			getInstance().currentPlayBeforeInterstitialAd = 0;
			getInstance().currentPlayBeforeGenericInterstitialAd = 0;
			getInstance().nbMaxPlayBeforeInterstitialAd = 3;
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
		}
	};

	/**
	 * Notify the Chartboost SDK that the main activity was paused.
	 */
	public void onPause() {
		// Vungle is paused first and resumed last.
		getInstance().vunglePub.onPause();
		Chartboost.onPause(activity);
	}

	/**
	 * Notify the Chartboost SDK that the main activity was resumed.
	 */
	public void onResume() {
		Chartboost.onResume(activity);
		getInstance().vunglePub.onResume();
	}

	/**
	 * This is an optional delegate that will
	 * let you know when the state of the interstitial changes.
	 */
	private ChartboostDelegate cbListener = new ChartboostDelegate() {
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}
		public void didCacheInterstitial(String location) {
		}
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {	
		}
		// Counter set to 1 means the next request shows an ad again.
		public void didDismissInterstitial(String location) {
			// Reset the number of plays
			getInstance().currentPlayBeforeGenericInterstitialAd = 1;
			// Mark the interstitial as finished
			SceneManager.getInstance().setSceneType(SceneType.SCENE_ADS_INTERSTITIAL_NORMAL_FINISHED);
		}
		// The return to the game scene happens on close, not where the ad was requested.
		public void didCloseInterstitial(String location) {
			// Game returns to the menu
			SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
		}
		public void didClickInterstitial(String location) {
		}
		public void didDisplayInterstitial(String location) {
		}	
	};

	/**
	 * Reports only Vungle readiness; Chartboost is not checked.
	 */
	public boolean isAdReady() {
		if (vunglePub.isAdPlayable()) {
			return true;
		}
		return false;
	}
	
}
