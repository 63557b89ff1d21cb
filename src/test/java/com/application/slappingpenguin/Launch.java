package com.application.slappingpenguin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.application.slappingpenguin.manager.SceneManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, and nothing more: starts the game as Android would, lets the splash run out and
 * prints the scene shown. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		System.out.println(SceneManager.getInstance().getCurrentSceneType());
	}
}
