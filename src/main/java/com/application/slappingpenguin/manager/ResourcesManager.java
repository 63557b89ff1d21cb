/*
 * Loads the image regions and sounds that the scenes draw and play, and keeps them as public
 * fields of one shared instance. prepareManager must run first, because every loader reads the
 * engine and activity it stores. loadSplashScreenResources then fills the splash fields, and
 * loadGameResources fills the others, graphics before sounds. Each image goes through loadTexture,
 * which builds and loads its own texture from the scale folder; loadRegion then takes it whole, or
 * loadTiledRegion cuts it into a grid. Sounds go through loadSound, which relies on the asset base
 * path that loadGameSounds sets just before.
 */
package com.application.slappingpenguin.manager;

import com.application.slappingpenguin.GameActivity;
import com.application.slappingpenguin.GameConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Singleton holding the engine objects and every texture region and sound of the game. Images
 * come from assets/gfx/x1/ or assets/gfx/x5/, following the scale picked by GameActivity; sounds
 * are shared in assets/sfx/.
 */
public class ResourcesManager
{
	/* VARIABLES .................................................................. */
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * Its texture and sound managers receive every resource loaded here. It is null until
	 * prepareManager runs, so any load before that fails on it.
	 */
	public Engine engine;
	/**
	 * Its assets are opened for every image, and it is passed as the context when sounds are
	 * created.
	 */
	public GameActivity activity;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	/**
	 * The scene size given by GameActivity. GameTest divides the screen width by mSceneWidth to
	 * turn scene coordinates into pixels.
	 */
	public float mSceneWidth;
	public float mSceneHeight;
	/**
	 * Only prepareManager writes it, and nothing in this class reads it.
	 */
	public boolean mUseShader;

	// Ecran d'attente
	public ITextureRegion mTextRegTitleSplash;
	public ITextureRegion mTextRegLoadingSplash;
	/**
	 * Holds three tips, at indices 0 to 2 in load order. At first launch the splash shows index 0,
	 * as MenuTest checks.
	 */
	public Vector<ITextureRegion> mTextRegTipsSplashVec;

	// Menu
	public ITextureRegion mTextRegTitle;
	public ITiledTextureRegion mTextRegPlayButton;
	public ITiledTextureRegion mTextRegHelpButton;
	public ITiledTextureRegion mTextRegSoundButton;
	public ITextureRegion mTextRegRateButtonMenu;
	public ITextureRegion mTextRegScoreMenuTitle;
	/**
	 * Ten tiles in a row, where the tile index is the digit drawn: a stored best of 305 is shown
	 * with tiles 3, 0 and 5.
	 */
	public ITiledTextureRegion mTextRegScoreMenu;

	// Cadeau gratuit
	public ITextureRegion mTextRegFreeGiftButton;
	public ITextureRegion mTextRegFreeGiftPanel;
	public ITextureRegion mTextRegFreeGiftPlayButton;
	public ITextureRegion mTextRegFreeGiftCloseButton;

	// Decor
	public ITextureRegion mTextRegBackground;
	public ITextureRegion mTextRegBottomBackground;
	public ITextureRegion mTextRegBottomFrontground;
	/**
	 * Holds cloud_1 to cloud_3 at indices 0 to 2, each a tiled region with a single tile.
	 */
	public Vector<ITiledTextureRegion> mTextRegCloudVec;
	public ITextureRegion mTextRegCloudsGameOver;

	// Personnages
	public ITiledTextureRegion mTextRegFish;
	public ITiledTextureRegion mTextRegPenguin;
	public ITiledTextureRegion mTextRegEnemy;
	public ITiledTextureRegion mTextRegEnemyType2;
	public ITiledTextureRegion mTextRegEnemyType3;
	public ITiledTextureRegion mTextRegEnemyType4;
	public ITiledTextureRegion mTextRegEnemyType5;
	public ITiledTextureRegion mTextRegEnemyType6;
	public ITiledTextureRegion mTextRegSuperItem;

	// Jeu
	public ITiledTextureRegion mTextRegSlapButton;
	public ITiledTextureRegion mTextRegSlapButtonIndications;
	public ITiledTextureRegion mTextRegSlapFx;
	public ITiledTextureRegion mTextRegSplashWater;
	public ITiledTextureRegion mTextRegSplashOutWater;
	public ITiledTextureRegion mTextRegFault;
	public ITiledTextureRegion mTextRegFaultExtra;
	public ITiledTextureRegion mTextRegCoin;
	public ITiledTextureRegion mTextRegScore;
	public ITiledTextureRegion mTextRegScorePlus;
	public ITextureRegion mTextRegArrowUp;
	public ITextureRegion mTextRegArrowDown;

	// Indications
	public ITextureRegion mTextRegFishIndications;
	public ITextureRegion mTextRegSuperItemIndication;
	public ITextureRegion mTextRegHitThemAllStartIndication;
	public ITextureRegion mTextRegHitThemAllEndIndication;
	public ITextureRegion mTextRegHitThemAllPerfectIndication;
	public ITextureRegion mTextRegHitThemAllNinjaOffIndication;

	// Game over
	public ITextureRegion mTextRegGameOver;
	public ITextureRegion mTextRegReplayButton;
	public ITiledTextureRegion mTextRegHomeButton;
	public ITiledTextureRegion mTextRegFacebookButton;
	public ITextureRegion mTextRegFacebookTitle;
	public ITiledTextureRegion mTextRegScoreSmall;

	// Sons
	public Sound mPlayButtonSound;
	public Sound mSettingsButtonSound;
	public Sound mClosePanelSound;
	public Sound mStartJumpSound;
	public Sound mEndJumpSound;
	public Sound mEndJumpGameOverSound;
	public Sound mFlySound;
	public Sound mFirstPartSlapSound;
	public Sound mStartSlapSound;
	public Sound mSlapSound;
	public Sound mEnemySound;
	public Sound mPassBySound;
	public Sound mPointSound;
	public Sound mPointSlalomSound;
	public Sound mPointSlalomErrorSound;
	public Sound mPointPerfectSound;
	public Sound mSuperItemSound;
	public Sound mNinjaSound;
	public Sound mSwitchSound;
	public Sound mGameOverSound;


	/* METHODES ................................................................... */
	public static ResourcesManager getInstance()
	{
		// The instance is built when the class initialises, so all callers share the same fields.
		return INSTANCE;
	}

	// Preparation du gestionnaire, appelee par GameActivity.onCreateResources
	public static void prepareManager(Engine engine, GameActivity activity, Camera camera, VertexBufferObjectManager vbom,
			float sceneWidth, float sceneHeight, boolean useShader)
	{
		// Each call overwrites all seven fields, and later loads use the new engine and activity.
		// Regions already loaded keep the texture they were built with.
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		getInstance().mSceneWidth = sceneWidth;
		getInstance().mSceneHeight = sceneHeight;
		getInstance().mUseShader = useShader;
	}

	// Ressources de l'ecran d'attente
	public void loadSplashScreenResources() throws IOException
	{
		// Runs on the calling thread. A missing file ends the method with IOException, and the
		// splash fields after it keep their previous values.
		mTextRegTitleSplash = loadRegion("title_splash.png");
		mTextRegLoadingSplash = loadRegion("loading_splash.png");

		// Each call makes a new vector, so calling twice leaves three entries, not six.
		mTextRegTipsSplashVec = new Vector<ITextureRegion>();
		mTextRegTipsSplashVec.add(loadRegion("tips_splash_1.png"));
		mTextRegTipsSplashVec.add(loadRegion("tips_splash_2.png"));
		mTextRegTipsSplashVec.add(loadRegion("tips_splash_3.png"));
	}

	/**
	 * Runs from a timer callback, which cannot throw IOException: a missing file is rethrown
	 * unchecked so that it still stops the game.
	 */
	public void loadGameResources()
	{
		try
		{
			// Graphics load before sounds, and an IOException in either stops the rest. A missing
			// image therefore leaves every sound unloaded as well.
			loadGameGraphics();
			loadGameSounds();
		}
		catch (IOException e)
		{
			// The IOException is kept as the cause, so its details stay in the stack trace of the
			// unchecked error.
			throw new RuntimeException("Could not load the game resources", e);
		}
	}

	private void loadGameGraphics() throws IOException
	{
		// Menu
		mTextRegTitle = loadRegion("title.png");
		// A tiled region splits the image into columns by rows of equal tiles. Here 2 by 1 gives
		// two tiles, each half the image width.
		mTextRegPlayButton = loadTiledRegion("play_button.png", 2, 1);
		mTextRegHelpButton = loadTiledRegion("help_button.png", 4, 1);
		mTextRegSoundButton = loadTiledRegion("sound_button.png", 4, 1);
		mTextRegRateButtonMenu = loadRegion("rate_button_menu.png");
		mTextRegScoreMenuTitle = loadRegion("score_menu_title.png");
		mTextRegScoreMenu = loadTiledRegion("score_menu.png", 10, 1);

		// Cadeau gratuit
		mTextRegFreeGiftButton = loadRegion("free_gift_button.png");
		mTextRegFreeGiftPanel = loadRegion("free_gift_panel.png");
		mTextRegFreeGiftPlayButton = loadRegion("free_gift_play_button.png");
		mTextRegFreeGiftCloseButton = loadRegion("free_gift_close_button.png");

		// Decor
		mTextRegBackground = loadRegion("background.png");
		mTextRegBottomBackground = loadRegion("bottom_background.png");
		mTextRegBottomFrontground = loadRegion("bottom_frontground.png");
		mTextRegCloudVec = new Vector<ITiledTextureRegion>();
		// A 1 by 1 grid gives one tile that covers the whole image.
		mTextRegCloudVec.add(loadTiledRegion("cloud_1.png", 1, 1));
		mTextRegCloudVec.add(loadTiledRegion("cloud_2.png", 1, 1));
		mTextRegCloudVec.add(loadTiledRegion("cloud_3.png", 1, 1));
		mTextRegCloudsGameOver = loadRegion("clouds_game_over.png");

		// Personnages
		mTextRegFish = loadTiledRegion("fish.png", 6, 5);
		// A 7 by 2 grid gives 14 tiles, each a seventh of the width and half the height.
		mTextRegPenguin = loadTiledRegion("penguin.png", 7, 2);
		mTextRegEnemy = loadTiledRegion("enemy.png", 6, 1);
		mTextRegEnemyType2 = loadTiledRegion("enemy_type2.png", 6, 1);
		mTextRegEnemyType3 = loadTiledRegion("enemy_type3.png", 6, 1);
		mTextRegEnemyType4 = loadTiledRegion("enemy_type4.png", 6, 1);
		mTextRegEnemyType5 = loadTiledRegion("enemy_type5.png", 6, 1);
		mTextRegEnemyType6 = loadTiledRegion("enemy_type6.png", 6, 1);
		// A 9 by 2 grid gives 18 tiles.
		mTextRegSuperItem = loadTiledRegion("super_item.png", 9, 2);

		// Jeu
		mTextRegSlapButton = loadTiledRegion("slap_button.png", 2, 1);
		mTextRegSlapButtonIndications = loadTiledRegion("slap_button_indications.png", 5, 1);
		mTextRegSlapFx = loadTiledRegion("slap_fx.png", 4, 1);
		mTextRegSplashWater = loadTiledRegion("splash_water.png", 4, 3);
		mTextRegSplashOutWater = loadTiledRegion("splash_out_water.png", 4, 2);
		mTextRegFault = loadTiledRegion("fault.png", 2, 1);
		mTextRegFaultExtra = loadTiledRegion("fault_extra.png", 2, 1);
		mTextRegCoin = loadTiledRegion("coin.png", 6, 1);
		mTextRegScore = loadTiledRegion("score.png", 10, 1);
		mTextRegScorePlus = loadTiledRegion("score_plus.png", 1, 1);
		mTextRegArrowUp = loadRegion("arrow_up.png");
		mTextRegArrowDown = loadRegion("arrow_down.png");

		// Indications
		mTextRegFishIndications = loadRegion("fish_indications.png");
		mTextRegSuperItemIndication = loadRegion("super_item_indication.png");
		mTextRegHitThemAllStartIndication = loadRegion("hit_them_all_start_indication.png");
		mTextRegHitThemAllEndIndication = loadRegion("hit_them_all_end_indication.png");
		mTextRegHitThemAllPerfectIndication = loadRegion("hit_them_all_perfect_indication.png");
		mTextRegHitThemAllNinjaOffIndication = loadRegion("hit_them_all_ninja_off_indication.png");

		// Game over
		mTextRegGameOver = loadRegion("game_over.png");
		mTextRegReplayButton = loadRegion("replay_button.png");
		mTextRegHomeButton = loadTiledRegion("home_button.png", 2, 1);
		mTextRegFacebookButton = loadTiledRegion("facebook_button.png", 4, 1);
		mTextRegFacebookTitle = loadRegion("facebook_title.png");
		mTextRegScoreSmall = loadTiledRegion("score_small.png", 10, 1);
	}

	private void loadGameSounds() throws IOException
	{
		// The base path is static library state that every createSoundFromAsset call reads, so it
		// must be set before the first loadSound. After that, "slap.wav" resolves to sfx/slap.wav.
		SoundFactory.setAssetBasePath("sfx/");

		mPlayButtonSound = loadSound("play_button.wav");
		mSettingsButtonSound = loadSound("settings_button.wav");
		mClosePanelSound = loadSound("close_panel.wav");
		mStartJumpSound = loadSound("start_jump.wav");
		mEndJumpSound = loadSound("end_jump.wav");
		mEndJumpGameOverSound = loadSound("end_jump_game_over.wav");
		mFlySound = loadSound("fly.wav");
		mFirstPartSlapSound = loadSound("first_part_slap.wav");
		mStartSlapSound = loadSound("start_slap.wav");
		mSlapSound = loadSound("slap.wav");
		mEnemySound = loadSound("enemy.wav");
		mPassBySound = loadSound("pass_by.wav");
		mPointSound = loadSound("point.wav");
		mPointSlalomSound = loadSound("point_slalom.wav");
		mPointSlalomErrorSound = loadSound("point_slalom_error.wav");
		mPointPerfectSound = loadSound("point_perfect.wav");
		mSuperItemSound = loadSound("super_item.wav");
		mNinjaSound = loadSound("ninja.wav");
		mSwitchSound = loadSound("switch.wav");
		mGameOverSound = loadSound("game_over.wav");
	}

	/* OUTILS DE CHARGEMENT ....................................................... */

	// Texture chargee depuis le dossier de l'echelle choisie par GameActivity
	private ITexture loadTexture(String fileName) throws IOException
	{
		// The scale is cast to int to name the folder: a scale of 5.0 gives gfx/x5/title.png, and
		// 1.0 gives gfx/x1/title.png.
		final String path = "gfx/x" + (int) GameConstants.getScale() + "/" + fileName;
		// The opener returns a fresh stream on every call, so each read the texture makes starts
		// at the beginning of the file.
		ITexture texture = new BitmapTexture(engine.getTextureManager(), new IInputStreamOpener()
		{
			@Override
			public InputStream open() throws IOException
			{
				return activity.getAssets().open(path);
			}
		});
		// Loading hands the texture to the engine's texture manager. This class keeps no reference
		// to it; only the regions built from it do, and each image has its own texture.
		texture.load();
		return texture;
	}

	private ITextureRegion loadRegion(String fileName) throws IOException
	{
		// The region covers the whole texture, so its size is the image's pixel size at the chosen
		// scale.
		return TextureRegionFactory.extractFromTexture(loadTexture(fileName));
	}

	private ITiledTextureRegion loadTiledRegion(String fileName, int columns, int rows) throws IOException
	{
		// The column and row counts must match the grid drawn in the image, or tiles would be cut
		// across frame edges.
		return TextureRegionFactory.extractTiledFromTexture(loadTexture(fileName), columns, rows);
	}

	private Sound loadSound(String fileName) throws IOException
	{
		// fileName is relative to the base path set in loadGameSounds, and the activity is the
		// context whose assets are read.
		return SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, fileName);
	}
}
