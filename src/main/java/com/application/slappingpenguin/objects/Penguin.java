/*
 * An animated penguin sprite whose slap plays in phases. startSlap runs frames 0–2 once.
 * startSlapBridge runs frames 8–9, and its finish listener chains into startSlapEnd. startSlapEnd
 * runs frames 9–12 and, on finishing, sets StateManager's penguin state to STATE_PENGUIN_NO_SLAP.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;

import java.util.Arrays;

import org.andengine.entity.sprite.AnimatedSprite;

public class Penguin extends RenderAnimatedSprite {
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------	
	
	public Penguin(float pX, float pY) {
		super(pX, pY, ResourcesManager.getInstance().mTextRegPenguin, ResourcesManager.getInstance().vbom);
	}
	
	//---------------------------------------------
	// PUBLIC METHODS
	//---------------------------------------------
	
	public void startSlap()
	{		
		long[] frameDurations = new long[3];
		Arrays.fill(frameDurations,250);
				
		// Three frames at 250 ms each, 750 ms in total, not looped; with no listener, the penguin
		// state is left unchanged.
		animate(frameDurations, 0,2,false);
	}
	
	public void startSlapBridge() // middle part of the slap, followed by the end part
	{		
		long[] frameDurations = new long[2];
		Arrays.fill(frameDurations,200);		
				
		// Two frames at 200 ms each, 400 ms in total; only the finish callback matters.
		animate(frameDurations, 8,9,false,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				startSlapEnd();
			}
		});
	}
	
	public void startSlapEnd() // once the slap in the opponent face has been made
	{		
		long[] frameDurations = new long[4];
		Arrays.fill(frameDurations,30);		
				
		// Four frames at 30 ms each, 120 ms in total; it starts on frame 9, where the bridge
		// ended.
		animate(frameDurations, 9,12,false,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Only this callback moves the penguin back to the no-slap state.
				StateManager.getInstance().setPenguinState(StateManager.STATE_PENGUIN_NO_SLAP);
			}
		});
	}
	
}
