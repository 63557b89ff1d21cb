// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.audio.sound;

public class SoundManager {
}
