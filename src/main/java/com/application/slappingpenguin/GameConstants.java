/*
 * Holds the game's layout, physics, spawn and interface numbers, most in a 240-unit-wide base
 * space, plus a singleton carrying the scale and vertical margin for the current screen.
 * prepareConstants is called with the values the activity computed; before that CAMERA_WIDTH and
 * CAMERA_HEIGHT are 0, SCALE is 6 and HEIGHT_MARGIN is 0. The static getters turn base values into
 * scene units: getValuef and getValuei multiply by SCALE, while getValueAndMarginf and
 * getValueAndMargini first subtract HEIGHT_MARGIN, shifting y positions by the screen's margin.
 */
package com.application.slappingpenguin;

public class GameConstants
{
	/* CONSTANTES ............................................................... */
	
	////////////////
	// APPLICATION
	///////////////
	public static int GOOGLE_PLUS_RESULT = 1;
	////////////////
	// CATEGORY
	///////////
	public static final short CATEGORYBIT_ROOF_GROUND = 1;
	/**
	 * The category values are distinct powers of two (1, 2, 4, 8, 16), so each has its own bit and
	 * they can be ORed together.
	 */
	public static final short CATEGORYBIT_CLOUDS = 2;
	public static final short CATEGORYBIT_ENEMIES = 4;
	public static final short CATEGORYBIT_FISH = 8;
	public static final short CATEGORYBIT_INDICATIONS = 16;
	/**
	 * 180/π and π/180, for converting between radians and degrees.
	 */
	public static final float RADTODEG = 57.29578f;
	public static final float DEGTORAD = 0.017453292f;
	
	////////////////
	// MASQUES
	///////////
	public static final short MASKBITS_CLOUDS = 0;
	/**
	 * Each mask is an OR of category bits: 5 = 1|4 (roof/ground and enemies), 9 = 1|8 (roof/ground
	 * and fish), and 0 holds no category.
	 */
	public static final short MASKBITS_FISH = 5;
	public static final short MASKBITS_INDICATIONS = 0;
	public static final short MASKBITS_ENEMIES = 9;
	public static final short MASKBITS_ROOF_GROUND = 9;
	
	////////////////
	// CADRE DEFINITION
	///////////
	public static float CAMERA_WIDTH;
	/**
	 * Set by prepareConstants to the scene size; both stay 0 until then.
	 */
	public static float CAMERA_HEIGHT;
	
	/////////////////
	// SHIFT GAME
	///////////
	public static final float SHIFT_GAME_Y = 0.0f;
	
	/////////////
	// BACKGROUND
	/////////////////
	public static final float BACKGROUND_POS_Y = 187.0f;
	
	///////////////
	// ORIGINE Y FRONT ET BOTTOM
	///////////////
	public static final float BOTTOM_FRONTGROUND_POS_Y = 89.0f;
	public static final float FRONTGROUND_POS_Y = 52.0f;
	public static final float FRONTGROUND_POS_MAX_Y = 30.0f;
	public static final float FRONTGROUND_POS_MAX_Y_VISIBLE = 34.0f;
	
	/////////////
	// ROOF
	/////////////////
	public static final float ROOF_POS_Y = -1.0f;
	
	///////////
	// GRAVITE
	////////////
	public static final float GRAVITY = 7.5f;
	
	/////////////////////
	// FISH CATCH INDICATION
	//////////////
	public static final float FISH_INDICATION_X = 75;
	
	/////////////
	// CHIFFRE SPLASH
	////////////
	public static final float SLAP_INDIC_X = 80;
	public static final float SLAP_INDIC_Y = 101;
	public static final float LIMIT_START_SLAP_FAULT_Y = 207;
	public static final float LIMIT_START_STOP_FAULT_Y = 262;
	
	/////////////
	// ARROW ENEMIES
	////////////
	public static final float ENEMY_ARROW_OUT = 90;
	
	/////////////////
	// CHIFFRE POSITION SLAP
	/////////////
	public static final float VELOCITY_SLAP = -9.0f;
	/**
	 * These evaluate to VELOCITY_SLAP_HELP = -10 and VELOCITY_FLY = -5.
	 */
	public static final float VELOCITY_SLAP_HELP = VELOCITY_SLAP - 1.0f;
	public static final float VELOCITY_JUMP = -6.5f;
	public static final float VELOCITY_FLY = VELOCITY_JUMP + 1.5f;
	public static final float HIGH_LIMIT_SLAP = 110.0f;
	public static final float LOW_LIMIT_SLAP = 155.0f;
	public static final float HIGH_LIMIT_SLAP_IN_GAME = 110.0f;
	public static final float LOW_LIMIT_SLAP_IN_GAME = 147.0f;
	public static final float SPLASHWATER_POS_Y = 110.0f;
	
	//////////////////////////
	// LIMITE FLY DIFFERENT DE LA LIMITE SLAP
	///////////////
	public static final float LIMIT_START_FLY_Y = 197.0f;
	
	//////////////
	// LIMITE FALL POUR JUMP
	/////////////
	public static final float LIMIT_START_SPLASH_Y = 105.0f;
	public static final float LIMIT_FALL_Y = 172.0f;
	
	//////////////
	// LIMITE ROOF POUR FALLING
	///////////////
	public static final float LIMIT_ROOF_Y = 5.0f;
	
	
	////////////////
	// FACTEURS DE CHARGEMENT ET DE FONDU
	/////////////
	public static final float LOADING_FACTOR = 0.2f;
	public static final float FADE_IN_FACTOR = 0.07f;
	public static final float FADE_OUT_FACTOR = 0.1f;
	
	
	/////////////////
	// SCALE MARGIN
	//////////////////
	public static final float MAX_MARGIN_Y = 65.0f;
	/**
	 * GameActivity clamps its computed height margin into this range, so HEIGHT_MARGIN always lies
	 * between -85 and 65 once prepared.
	 */
	public static final float MIN_MARGIN_Y = -85.0f;
	
	/////////////
	// SPLASHWATER POS
	/////////////////
	public static float SPLASH_POS_Y = 40.0f;
	public static final float SPLASHWATER_OUT_POS_X = 60.0f;
	public static final float SPLASHWATER_POS_X = 60.0f;
	public static final float SPLASHWATER_OUT_POS_Y = 110.0f;
	
	//////////////
	// FISH POSITION
	//////////////////
	public static final float FISH_POS_X = 95.0f;
	/**
	 * Evaluates to 52 + 17 = 69.
	 */
	public static final float FISH_POS_Y = FRONTGROUND_POS_Y + 17.0f;
	public static final float FISH_INVINSIBLE_TIME = 10.0f;
	public static final float FISH_ERROR_VELOCITY = -4.0f;
	
	////////////
	// LIMITE ORIENTATION FISH
	///////////////////
	public static final float FISH_ORIENTATION_JUMP_MIN = 122.0f;
	public static final float FISH_ORIENTATION_JUMP_MAX = 162.0f;
	public static final float FISH_ORIENTATION_FALL_MIN = 132.0f;
	public static final float FISH_ORIENTATION_FALL_MAX = 183.0f;
	public static final float FISH_ORIENTATION_SLAP = 175.0f;
	
	///////////////
	// ERROR SPINNER
	/////////////////
	public static final float ERROR_X = 18.0f;
	public static final float ERROR_Y = 51.0f;
	public static final float ERROR_SIZE = 3.0f;
	
	///////////
	// SCORE
	///////////////
	public static final float SCORE_X = 16.0f;
	public static final float SCORE_Y = 16.0f;
	public static final float SCORE_SPACE = 21.0f;
	public static final float SCORE_SPACE_SMALL = -17.0f;
	
	//////////////////////////////
	// ENEMIES
	///////////////////////
	public static final float ENEMY_FIRST_ENTRY = 322.0f;
	public static final float ENEMY_DEAD = 50.0f;
	public static final float GROUND_POS_Y = 47.0f;
	public static final float ENEMY_SPACE = 125.0f;
	public static final float ENEMY_SPACE_EXTRA = 35.0f;
	public static final float ENEMY_SUPERITEM_SPACE = 75.0f;
	public static final float ENEMY_HITEMALL_SPEED_FACTOR = 1.2f;
	public static final float ENEMY_SUPERITEM_SPEED_FACTOR = 0.8f;
	public static final float ENEMY_SLALOM_SPEED_FACTOR_COMP = 0.3f;
	public static final float ENEMY_SLALOM_SPEED_FACTOR = 0.75f;
		
	/**
	 * The enemy kind codes (normal 1, diagonal 2, slalom up 3, slalom down 4, super item 5,
	 * hit-them-all 6, no-add 7) are all distinct; the indented *_VALUE constants are a separate
	 * set whose values repeat, several being 0 or 1.
	 */
	public static final int ENEMY_SLALOM_UP = 3;
	public static final int ENEMY_SLALOM_DOWN = 4;
	public static final float ENEMY_SHIFT_SLALOM_Y = 0.6f;
	public static final float ENEMY_SHIFT_SLALOM_X = 5.0f;
	public static final float ENEMY_SHIFT_SLALOM_INDIC_X = 5.0f;
	public static final float ENEMY_SHIFT_SLALOM_INDIC_Y = 4.0f;
		
	public static final int ENEMY_NB_INDIC = 4;
	
	public static final float ENEMY_DIAG_MIN_Y = 20.0f;
		
	public static final float ENEMY_SLALOM_DOWN_MIN_Y = 85.0f;
	public static final float ENEMY_SLALOM_DOWN_MAX_Y = 295.0f;
	
	public static final float ENEMY_DIAG_MAX_Y = 260.0f;
	
	public static final float ENEMY_SLALOM_UP_MAX_Y = 305.0f;
	public static final float ENEMY_SLALOM_UP_MIN_Y = 50.0f;
	
	public static final float ENEMY_SUPERITEM_EXTRA_BODY_X = 40.0f;
	public static final float ENEMY_HIT_THEM_ALL_EXTRA_BODY_X = 200.0f;
	
	public static final int ENEMY_NORMAL = 1;
	public static final int ENEMY_DIAGONAL = 2;
		public static final int ENEMY_DIAGONAL_VALUE = 1;
	public static final int ENEMY_HIT_THEM_ALL = 6;
		public static final int ENEMY_HIT_THEM_ALL_VALUE = 0;
		public static final int ENEMY_HIT_THEM_ALL_HIT_VALUE = 1;
		public static final int ENEMY_HIT_THEM_ALL_PERFECT_VALUE = 20;
	public static final int ENEMY_SUPER_ITEM = 5;
		public static final int ENEMY_SUPERITEM_VALUE = 0;
	public static final int ENEMY_SLALOM_UP_VALUE = 2;
	public static final int ENEMY_SLALOM_DOWN_VALUE = 2;
		public static final int ENEMY_NORMAL_VALUE = 1;
		public static final int ENEMY_SLALOM_DOWN_SCORE_LIMIT_PROBA = 18;
		public static final int ENEMY_SLALOM_SCORE_LIMIT_INDIC = 100;
	public static final int ENEMY_NO_ADD = 7;
	
	public static final int PENALITE_SLALOM = -10;
	
	public static final float NB_ENEMIES_TO_MAX_SPEED = 20.0f;
	/**
	 * Both speeds are negative; ENEMY_MAX_SPEED has the larger magnitude and so is the smaller
	 * number.
	 */
	public static final float ENEMY_MIN_SPEED = -1.0f;
	public static final float ENEMY_MAX_SPEED = -2.25f;
	public static final int NB_ENEMIES_TO_SUPER_ITEM = 30;
	public static final int NB_ENEMIES_MAX_PROBA_TO_SUPER_ITEM = 8;
	
	/////////////
	// CLOUDS
	//////////////
	public static final float CLOUD_SPEED = -0.4f;
	public static final int CLOUD_SPACE = 280;
	/**
	 * Clouds have a fixed vertical range of 25 to 222 and a random range of 30 to 232.
	 */
	public static final int CLOUD_MIN_Y = 25;
	public static final int CLOUD_MAX_Y = 222;
	public static final int CLOUD_RAND_MIN_Y = 30;
	public static final int CLOUD_RAND_MAX_Y = 232;
	public static final int CLOUD_RAND_THRSHOLD = 40;
	
	////////////
	// BEST SCORE
	//////////////////////
	public static final float SCORE_BEST_MENU_Y_SHIFT = 209.0f;
	public static final float SCORE_BEST_MENU_Y = 207.0f;
	
	public static final float SCORE_BEST_X = 169.0f;
	public static final float SCORE_BEST_Y = 275.0f;
	
	public static final float SCORE_SMALL_X = 169.0f;
	public static final float SCORE_SMALL_Y = 300.0f;
	
	//////////////
	// ORIGINE SLAP
	///////////////
	public static final float SLAP_FX_Y = 120.0f;
	public static final float SLAP_FX_X = 105.0f;
	
	////////////
	// GAME OVER
	///////////////
	public static final float GAMEOVER_PANEL_Y = 230.0f;
	public static final float GAMEOVER_PANEL_Y_FINAL = 220.0f;
	public static final float GAMEOVER_CLOUD_Y = 375.0f;
	public static final float GAMEOVER_FACEBOOK_TITLE_X = 45.0f;
	public static final float GAMEOVER_FACEBOOK_TITLE_Y = 64.0f;
	public static final float GAMEOVER_FACEBOOK_BUTTON_X = 200.0f;
	public static final float GAMEOVER_FACEBOOK_BUTTON_Y = 35.0f;
	public static final float GAMEOVER_PLAY_BUTTON_X = 95.0f;
	public static final float GAMEOVER_PLAY_BUTTON_Y = 238.0f;
	public static final float GAMEOVER_PANEL_SPEED = 7.5f;
	public static final float GAMEOVER_GRAVITY = 10.0f;
	
	///////////
	// TITLE
	////////////////
	public static final float TITLE_POS_Y = 390.0f;
	public static final float TITLE_POS_X = 0.0f;
	public static final float PLAY_BUTTON_Y = 259.0f;
	
	////////////
	// SOUND ICON
	//////////////
	public static final float SOUND_BUTTON_X = 2.0f;
	public static final float SOUND_BUTTON_Y = 262.0f;
	public static final float RATE_BUTTON_X = 65.0f;
	public static final float RATE_BUTTON_Y = 27.0f;
	public static final float SLAP_BUTTON_X = 62.0f;
	public static final float SLAP_BUTTON_Y = 49.0f;
	
	/////////////////
	// PENGUIN POS
	///////////////
	public static final float PENGUIN_POS_X = 38.0f;
	
	////////////
	// HELP
	//////////////
	public static final float HELP_BUTTON_X = 2.0f;
	public static final float HELP_BUTTON_Y = 262.0f;
	public static final float PENGUIN_POS_Y = 184.0f;
	
	public static final float PENGUIN_ERROR_INDIC_X = 131.0f;
	public static final float PENGUIN_ERROR_INDIC_Y = 147.0f;
	
	public static final float SCORE_BEST_MENU_SPACE = 4.0f;
	public static final float SCORE_BEST_MENU_WIDTH = 8.0f;
	
	public static final float LIMIT_FISH_INDIC = 297.0f;
	
	////////////
	// LAST CHANCE
	//////////////
	public static final int HIT_THEM_ALL_NB_ENEMIES = 10;
	public static final float HIT_THEM_ALL_POS_X = 52.0f;
	public static final float HIT_THEM_ALL_SPACE = 30.0f;
	public static final float HIT_THEM_ALL_NINJAOFF_POS_X = 155.0f;
	public static final float HIT_THEM_ALL_NINJAOFF_POS_Y = 160.0f;
	
	//////////////////////////////////////////////////////////////////////////////////////////
	
	/* VARIABLES .................................................................. */
	private static final GameConstants INSTANCE = new GameConstants();
	/**
	 * Scale from base units to scene units; stays 6 until prepareConstants replaces it.
	 */
	private float SCALE = 6.0f;
	/**
	 * Vertical margin in base units, 0 until prepareConstants sets it.
	 */
	private float HEIGHT_MARGIN;

	/* METHODES ................................................................... */	
	public static GameConstants getInstance()
	{
		// The single eagerly built instance; every static getter reads SCALE and HEIGHT_MARGIN
		// through it.
		return INSTANCE;
	}
	
	// Preparation des constantes dependantes de la resolution
	public static void prepareConstants(float mSceneScale, float mSceneWidth, float mSceneHeight, float mSceneHeightMargin){
		// Each call replaces all four values, so later calls overwrite earlier ones.
		getInstance().SCALE = mSceneScale;
		CAMERA_WIDTH = mSceneWidth;
		CAMERA_HEIGHT = mSceneHeight;
		getInstance().HEIGHT_MARGIN = mSceneHeightMargin;
	}
	
	// Retourne l'echelle du jeu	
	public static float getScale()
	{
		return getInstance().SCALE;
	}
	
	// Retourne la marge d'affichage
	public static float getMargin()
	{
		// Margin in scene units: scale 5 with margin -10 gives -50, and scale 1 with margin -27
		// gives -27.
		return (getInstance().SCALE * getInstance().HEIGHT_MARGIN);
	}
	
	// Retourne la position Y du front 
	public static float getFrontGroundY()
	{
		// The bottom edge of the camera is kept when the margin is large.
		float Yfront = CAMERA_HEIGHT;
		
		float margin = GameConstants.getMargin();
		// Both sides are in scene units. At scale 1, margin -27 and height 427: -27 < 34, so
		// Yfront = 427 - (52 + 27) = 348, which is below the cap of 397 and is returned.
		if (margin < GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y_VISIBLE)){
			Yfront =  CAMERA_HEIGHT - GameConstants.getValueAndMarginf(FRONTGROUND_POS_Y);
			// Caps the position at CAMERA_HEIGHT - 30*scale; scale 1 with margin 30 gives 427 - 22
			// = 405, lowered to 397. A margin of 34*scale or more skips all this and returns
			// CAMERA_HEIGHT.
			if (Yfront > CAMERA_HEIGHT - GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y)) {
				Yfront =  CAMERA_HEIGHT - GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y);
			}
		}
		
		return Yfront;
	}
	
	// Retourne la largeur du jeu	
	public static float getWidth()
	{
		// Returns 0 until prepareConstants has run.
		return CAMERA_WIDTH;
	}
	
	// Retourne la hauteur du jeu	
	public static float getHeight()
	{
		return CAMERA_HEIGHT;
	}	
	// Retourne la position Y en fonction de celle de l'ecran
	public static float getValueAndMarginf(float value)
	{
		// Subtracts the margin before scaling: value 100 with margin -27 at scale 5 gives 5*127 =
		// 635.
		return (getInstance().SCALE * (value - getInstance().HEIGHT_MARGIN));
	}
	
	public static int getValueAndMargini(int value)
	{
		// Same as the float version, but the cast then truncates toward zero, so 12.8 becomes 12
		// and -2.5 becomes -2.
		return (int)(getInstance().SCALE * (value - getInstance().HEIGHT_MARGIN));
	}
	
	// Retourne la position Y en fonction de celle de l'ecran
	public static float getValuef(float value)
	{
		return (getInstance().SCALE * value);
	}
	
	public static int getValuei(int value)
	{
		// Scaled, then truncated toward zero; at scale 6, value 3 gives 18.
		return (int)(getInstance().SCALE * value);
	}
	
	public static float getSpeedValuef(float value)
	{
		// Same calculation as getValuef: speeds are scaled by SCALE alone, with no margin.
		return (getInstance().SCALE * value);
	}
}
