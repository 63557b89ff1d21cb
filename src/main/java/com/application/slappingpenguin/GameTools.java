/*
 * Static helpers for random numbers and for checking whether the music stream is audible.
 */
package com.application.slappingpenguin;

import android.content.Context;
import android.media.AudioManager;

import com.application.slappingpenguin.manager.ResourcesManager;

public class GameTools
{
    /* METHODES ------------------------------------------------------ */
    public static int getRandomNumber(int minValue, int maxValue){  
    	// Inclusive at both ends: (1, 6) scales Math.random() to [0, 6), truncates to 0..5 and
    	// adds 1, giving 1..6.
    	return (int)(Math.random()*(maxValue-minValue+1))+minValue;  
    }
    
    public static float getRandomNumber(float minValue, float maxValue){  
    	// The range is [min, max): (0, 10) gives values up to just under 10.
    	return (float)(Math.random()*(maxValue-minValue))+minValue;  
    }
    
    public static boolean isVolumeEnable() {    
    	AudioManager audio = (AudioManager)ResourcesManager.getInstance().activity.getSystemService(Context.AUDIO_SERVICE);    
    	int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);  
    	// Reads the activity from ResourcesManager, which must be prepared first; any music volume
    	// above 0 counts as enabled.
    	return (currentVolume > 0);
    }
}
