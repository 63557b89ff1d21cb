// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

import android.app.Activity;
import android.os.Bundle;

/**
 * The stand-in ad's own screen: it plays the whole video at once and closes.
 */
public class FullScreenAdActivity extends Activity {

	private static final int VIDEO_DURATION_MILLIS = 15000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (EventListener listener : VunglePub.getInstance().listeners()) {
			listener.onAdStart();
		}
		for (EventListener listener : VunglePub.getInstance().listeners()) {
			listener.onVideoView(true, VIDEO_DURATION_MILLIS, VIDEO_DURATION_MILLIS);
		}
		for (EventListener listener : VunglePub.getInstance().listeners()) {
			listener.onAdEnd(false);
		}
		finish();
	}
}
