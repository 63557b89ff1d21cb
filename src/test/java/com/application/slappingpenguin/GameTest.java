package com.application.slappingpenguin;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.SceneManager.SceneType;
import com.application.slappingpenguin.scene.BaseScene;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.IAreaShape;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs the game as a user would: starts it, lets its clock run, touches its screen, presses back. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	/** Starts the game and lets the splash give way to the menu. */
	protected void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		run(4.5f);
	}

	protected void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the clock frame by frame until the condition holds; false if it never did. */
	protected boolean runUntil(BooleanSupplier condition, float maxSeconds) {
		for (int i = 0; i < maxSeconds * 60 && !condition.getAsBoolean(); i++)
			run(1 / 60f);
		return condition.getAsBoolean();
	}

	protected BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	protected SceneType sceneType() {
		return SceneManager.getInstance().getCurrentSceneType();
	}

	protected SharedPreferences prefs() {
		return activity.getSharedPreferences("SlappingPenguinAppPreferences", 0);
	}

	/** A touch at a point of the scene, sent to the screen in pixels. */
	protected void touch(int action, float sceneX, float sceneY) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float ratio = activity.mScreenWidth / ResourcesManager.getInstance().mSceneWidth;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * ratio, sceneY * ratio, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void press(IAreaShape shape) {
		float[] centre = centre(shape);
		touch(MotionEvent.ACTION_DOWN, centre[0], centre[1]);
	}

	protected void release(IAreaShape shape) {
		float[] centre = centre(shape);
		touch(MotionEvent.ACTION_UP, centre[0], centre[1]);
	}

	/** A tap on a shape, then one frame. */
	protected void tap(IAreaShape shape) {
		press(shape);
		release(shape);
		run(1 / 60f);
	}

	protected float[] centre(IAreaShape shape) {
		return ((Entity) shape).convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
	}

	protected void pressBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
