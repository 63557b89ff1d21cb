// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game clock on the main thread's Looper: while started, it updates about every
 * 1000 / updatesPerSecond ms with the seconds elapsed on SystemClock.uptimeMillis(). An update
 * runs the queued runnables, then the engine's update handlers, then the scene.
 */
public class Engine {
	private static final int UPDATES_PER_SECOND_DEFAULT = 60;

	private final EngineOptions mEngineOptions;
	private final long mUpdateIntervalMillis;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, UPDATES_PER_SECOND_DEFAULT);
	}

	protected Engine(final EngineOptions pEngineOptions, final int pUpdatesPerSecond) {
		this.mEngineOptions = pEngineOptions;
		this.mUpdateIntervalMillis = Math.max(1, 1000 / pUpdatesPerSecond);
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mUpdateIntervalMillis);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	private void onTick() {
		if(!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;
		this.mHandler.postDelayed(this.mTick, this.mUpdateIntervalMillis);
		this.onUpdate(secondsElapsed);
	}

	/** One engine update. */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for(final Runnable runnable : runnables) {
			runnable.run();
		}

		for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if(this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}

		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Runs the runnable at the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	/**
	 * Turns a touch on the surface (in pixels) into scene coordinates, scaled by camera size over
	 * the resolution policy's size, and hands it to the scene.
	 * @return whether the scene handled it.
	 */
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		if(this.mScene == null || action > MotionEvent.ACTION_OUTSIDE) {
			return false;
		}
		final Camera camera = this.mEngineOptions.getCamera();
		final float x = pMotionEvent.getX() * camera.getWidth() / this.mEngineOptions.getResolutionPolicy().getWidth();
		final float y = pMotionEvent.getY() * camera.getHeight() / this.mEngineOptions.getResolutionPolicy().getHeight();
		return this.mScene.onSceneTouchEvent(new TouchEvent(x, y, action));
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}
}
