/*
 * Holds the game's shared state as plain ints in one singleton: a global game phase, a penguin
 * slap state, a fish state and a count of hits. Each group of constants starts at 0, so values
 * from different groups overlap, and no setter checks that it receives a value from its own group.
 */
package com.application.slappingpenguin.manager;

public class StateManager {

	public static final int STATE_FISH_NORMAL = 0;
	public static final int STATE_FISH_INVINSIBLE = 1;
	public static final int STATE_FISH_INVINSIBLE_ANIM = 2;
	public static final int STATE_FISH_INVINSIBLE_ANIM_END = 3;
	public static final int STATE_FISH_INVINSIBLE_BALLOON_ANIM = 4;
	public static final int STATE_FISH_INVINSIBLE_BALLOON_ANIM_END = 5;
	public static final int STATE_FISH_INVINSIBLE_ANIM_BRIDGE = 6;
	public static final int STATE_FISH_INVINSIBLE_ANIM_BRIDGE_END = 7;

	public static final int STATE_PENGUIN_NO_SLAP = 0;
	public static final int STATE_PENGUIN_START_SLAP = 1;
	public static final int STATE_PENGUIN_END_START_SLAP = 2;
	public static final int STATE_PENGUIN_SLAP = 3;
	public static final int STATE_PENGUIN_START_SLAP_FAULT = 4;
	public static final int STATE_PENGUIN_END_START_SLAP_FAULT = 5;
	public static final int STATE_PENGUIN_SLAP_FAULT = 6;
	public static final int STATE_PENGUIN_BRIDGE_START_SLAP = 7;

	public static final int STATE_WAIT_CLICK_START_GAME = 0;
	public static final int STATE_START_GAME = 1;
	public static final int STATE_JUMPING = 2;
	public static final int STATE_SPLASHING = 3;
	public static final int STATE_SPLASHING_FINISHED = 4;
	public static final int STATE_START_FLYING = 5;
	public static final int STATE_FLYING = 6;
	public static final int STATE_FALLING = 7;
	public static final int STATE_END_JUMPING = 8;
	public static final int STATE_START_GAME_OVER = 9;
	public static final int STATE_GAME_OVER = 10;
	public static final int STATE_HELP_START = 11;
	public static final int STATE_HELP_END = 12;

	private static final StateManager INSTANCE = new StateManager();

	/**
	 * All three start at 0, which is STATE_WAIT_CLICK_START_GAME, STATE_PENGUIN_NO_SLAP and
	 * STATE_FISH_NORMAL.
	 */
	private int mCurrentState = 0;
	private int mCurrentPenguinState = 0;
	private int mCurrentFishState = 0;

    /**
     * Counts the addHit calls since the fish state last became STATE_FISH_NORMAL.
     */
    private int mCurrentNbHits = 0;

	public int getState() {
		return mCurrentState;
	}

	public void setState(int state) {
		mCurrentState = state;
	}

	public int getPenguinState() {
		return mCurrentPenguinState;
	}

	public void setPenguinState(int state) {
		mCurrentPenguinState = state;
	}

	public int getFishState() {
		return mCurrentFishState;
	}

	public void setFishState(int state) {
		mCurrentFishState = state;
        // Only setting STATE_FISH_NORMAL clears the count. Any other value leaves it as it is, so
        // hits add up across the invincible states until the fish goes back to normal.
        if (state == STATE_FISH_NORMAL)
            mCurrentNbHits = 0;
	}

    public void addHit() {
        mCurrentNbHits++;
    }

    public int getNbHits() {
        return mCurrentNbHits;
    }

	/**
	 * The single instance is created when the class is initialized, and every caller of
	 * getInstance shares its states and counter.
	 */
	public static StateManager getInstance() {
		return INSTANCE;
	}

}
