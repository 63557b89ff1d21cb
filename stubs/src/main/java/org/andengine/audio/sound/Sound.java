// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.audio.sound;

/** Makes no sound: it only counts how often it was played and keeps its rate. */
public class Sound {
	private final SoundManager mSoundManager;
	private int mPlayCount;
	private float mRate = 1;

	public Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public void play() {
		this.mPlayCount++;
	}

	public void stop() {
	}

	public void setRate(final float pRate) {
		this.mRate = pRate;
	}

	public float getRate() {
		return this.mRate;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
