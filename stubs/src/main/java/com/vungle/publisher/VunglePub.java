// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton. After init an ad is always playable; playing it opens FullScreenAdActivity.
 */
public class VunglePub {

	private static final VunglePub INSTANCE = new VunglePub();

	private Context context;
	private final List<EventListener> listeners = new ArrayList<EventListener>();

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context pContext, String appId) {
		context = pContext;
	}

	public boolean isAdPlayable() {
		return context != null;
	}

	public void setEventListeners(EventListener... pListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(pListeners));
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void playAd(AdConfig config) {
		if (context == null) {
			for (EventListener listener : listeners()) {
				listener.onAdUnavailable("Vungle was not initialized");
			}
			return;
		}
		Intent intent = new Intent(context, FullScreenAdActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** A copy, so a listener may change the listeners while told. */
	List<EventListener> listeners() {
		return new ArrayList<EventListener>(listeners);
	}
}
