/*
 * Drives the game-over SHARE button through the Facebook classes: the system property
 * facebook.user names the signed-in user, and a tap starts a plain-text ACTION_SEND screen for a
 * result. Each test checks the share text, feeds back a result where needed, then checks that the
 * button's tile returns to 0 and HOME still reaches the menu.
 */
package com.application.slappingpenguin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.application.slappingpenguin.manager.SceneManager.SceneType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends SceneTest {

	/**
	 * System properties live for the whole JVM, so without this a name set in one test would carry
	 * into the next.
	 */
	@After
	public void signOut() {
		System.clearProperty("facebook.user");
	}

	/** SHARE opens the share screen with the score; its result puts the button back and the buttons answer again. */
	@Test
	public void shareOnFacebook() {
		System.setProperty("facebook.user", "Ann");
		start();
		GameOverScene over = gameOver(1);
		IntentForResult share = share(over);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("Ann scored 1 point on Slapping Penguin!", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertNotEquals(0, over.m_facebookMenuItem.getCurrentTileIndex());
		// Hands RESULT_OK back to the activity as the share screen's result, which must release
		// the pressed button.
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		assertButtonBack(over);
	}

	/** The share text says "points" above 1; without an account a toast shows and the button comes back. */
	@Test
	public void shareTextAndNoAccount() {
		System.setProperty("facebook.user", "Bob");
		start();
		assertEquals("Bob scored 2 points on Slapping Penguin!", share(gameOver(2)).intent.getStringExtra(Intent.EXTRA_TEXT));

		System.clearProperty("facebook.user");
		GameOverScene over = gameOver(3);
		// With no user, no share screen starts, so share returns null.
		assertNull(share(over));
		assertEquals("Problem: Connect your account to the facebook app!", ShadowToast.getTextOfLatestToast());
		assertButtonBack(over);
	}

	/** Sliding from SHARE onto HOME clicks neither; HOME still answers a tap. */
	@Test
	public void slideOffShare() {
		System.setProperty("facebook.user", "Ann");
		start();
		GameOverScene over = gameOver(1);
		press(over.m_facebookMenuItem);
		float[] home = centre(over.m_homeMenuItem);
		// The press begins on SHARE and the release lands on HOME, so the following checks confirm
		// that neither button counts it as a click.
		touch(MotionEvent.ACTION_MOVE, home[0], home[1]);
		release(over.m_homeMenuItem);
		run(0.3f);
		assertEquals(SceneType.SCENE_GAME_OVER, sceneType());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertButtonBack(over);
	}

	/**
	 * Waits 0.3 seconds so the user request posted to the UI thread can answer, then returns the
	 * started share intent, or null if none began.
	 */
	private IntentForResult share(GameOverScene over) {
		tap(over.m_facebookMenuItem);
		run(0.3f);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void assertButtonBack(GameOverScene over) {
		run(0.5f);
		assertEquals(0, over.m_facebookMenuItem.getCurrentTileIndex());
		tap(over.m_homeMenuItem);
		assertTrue(runUntil(() -> sceneType() == SceneType.SCENE_MENU, 1));
	}
}
