// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Steps through tiles as it updates. An animation starts at the sprite's next update (which
 * already counts toward its first frame); each frame shows for its duration in milliseconds. A
 * new animate() replaces the running animation without finishing it; one started from this
 * sprite's own listener begins at its next update.
 */
public class AnimatedSprite extends TiledSprite {
	/**
	 * The only choices are looping for ever or playing once; AndEngine's animate also takes a
	 * finite loop count.
	 */
	private static final int LOOP_CONTINUOUS = -1;

	public interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);
		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);
		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);
		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private long mAnimationDuration;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private int mAnimationNumber;
	private int mFrameIndex;
	private long mFrameProgressNanos;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final int[] frames = new int[Math.max(0, pLastTileIndex - pFirstTileIndex + 1)];
		for(int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		this.animate(pFrameDurations, frames, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.animate(pFrameDurations, pFrames, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		if(pFrames.length == 0 || pFrameDurations.length != pFrames.length) {
			throw new IllegalArgumentException("Need one duration per frame, and at least one frame");
		}
		long duration = 0;
		for(final long frameDuration : pFrameDurations) {
			if(frameDuration < 0) {
				throw new IllegalArgumentException("Negative frame duration");
			}
			duration += frameDuration;
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrames = pFrames.clone();
		this.mLoop = pLoop;
		this.mAnimationDuration = duration;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		this.mAnimationStarted = false;
		this.mAnimationNumber++;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(this.mAnimationRunning) {
			this.updateAnimation(pSecondsElapsed);
		}
	}

	private void updateAnimation(final float pSecondsElapsed) {
		final int animationNumber = this.mAnimationNumber;
		final IAnimationListener listener = this.mAnimationListener;
		final int initialLoopCount = this.mLoop ? LOOP_CONTINUOUS : 0;

		if(!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			this.mFrameIndex = 0;
			this.mFrameProgressNanos = 0;
			this.setCurrentTileIndex(this.mFrames[0]);
			if(listener != null) {
				listener.onAnimationStarted(this, initialLoopCount);
				if(this.isReplaced(animationNumber)) {
					return;
				}
				listener.onAnimationFrameChanged(this, -1, 0);
				if(this.isReplaced(animationNumber)) {
					return;
				}
			}
		}

		if(this.mLoop && this.mAnimationDuration == 0) {
			return;
		}
		this.mFrameProgressNanos += Math.round(pSecondsElapsed * 1000000000d);
		while(this.mFrameProgressNanos >= this.mFrameDurations[this.mFrameIndex] * 1000000L) {
			this.mFrameProgressNanos -= this.mFrameDurations[this.mFrameIndex] * 1000000L;
			final int oldFrameIndex = this.mFrameIndex;
			if(oldFrameIndex + 1 < this.mFrames.length) {
				this.mFrameIndex = oldFrameIndex + 1;
			} else {
				if(listener != null) {
					listener.onAnimationLoopFinished(this, initialLoopCount, initialLoopCount);
					if(this.isReplaced(animationNumber)) {
						return;
					}
				}
				if(!this.mLoop) {
					this.mAnimationRunning = false;
					if(listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				this.mFrameIndex = 0;
			}
			this.setCurrentTileIndex(this.mFrames[this.mFrameIndex]);
			if(listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, this.mFrameIndex);
				if(this.isReplaced(animationNumber)) {
					return;
				}
			}
		}
	}

	/** Whether a listener stopped this animation or started another. */
	private boolean isReplaced(final int pAnimationNumber) {
		return !this.mAnimationRunning || pAnimationNumber != this.mAnimationNumber;
	}
}
