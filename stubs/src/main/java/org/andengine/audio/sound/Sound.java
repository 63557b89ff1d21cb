// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.audio.sound;

/** Makes no sound: it only counts how often it was played. */
public class Sound {
	private int mPlayCount;

	public Sound(final SoundManager pSoundManager) {
	}

	public void play() {
		this.mPlayCount++;
	}

	public void stop() {
	}

	public void setRate(final float pRate) {
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
