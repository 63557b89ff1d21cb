/*
 * Builds and runs the main menu: a background, title, penguin and score display, with a child menu
 * scene holding the play, help, sound and rate buttons, plus an optional free-gift button.
 * createScene reads stored preferences and then builds the layers in order. Every button press
 * goes through onMenuItemClicked, which dispatches on the item ID. The free-gift button opens an
 * overlay panel that replaces the main buttons, both visually and for touch input, and can start a
 * rewarded ad. m_adsActive records that the panel is open, so resumeScene can tear the panel down
 * and remove the gift button when the scene resumes after the ad.
 */
package com.application.slappingpenguin.scene;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.animations.DisappearingPop;
import com.application.slappingpenguin.animations.FadeOut;
import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.ScoreManager;
import com.application.slappingpenguin.objects.Penguin;
import com.application.slappingpenguin.shaders.RenderAnimatedMenuSprite;
import com.application.slappingpenguin.shaders.RenderMenuSprite;
import com.application.slappingpenguin.shaders.RenderSprite;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;

/**
 * Acts as its own menu click listener, so every item added to menuChildScene reports its ID back
 * to onMenuItemClicked.
 */
public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{    
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    protected Penguin m_penguin;

    /**
     * The play, help and sound buttons are always created in createMenuChildScene.
     */
    protected RenderAnimatedMenuSprite m_playMenuItem;
    protected AnimatedSpriteMenuItem   m_helpMenuItem;
    protected AnimatedSpriteMenuItem   m_soundMenuItem;
    protected RenderMenuSprite         m_rateMenuItem;
    
    /**
     * These overlay members are created only when the free-gift offer is shown, so they stay null
     * otherwise.
     */
    protected RenderMenuSprite         m_freeGiftMenuItem;
    protected RenderMenuSprite         m_playAdsMenuItem;
    protected RenderMenuSprite         m_closeAdsMenuItem;
    protected Rectangle                m_adsBackgroundLayer;
    protected RenderSprite             m_adsPanel;
    
    /**
     * True when the stored sound setting is tile index 0; it gates every button click sound.
     */
    protected boolean m_useSound;
    /**
     * Set from preferences: true means the free gift was already claimed, and then no gift button
     * or ad panel is built.
     */
    protected boolean m_useFreeGift;
    /**
     * True while the free-gift panel is on screen.
     */
    protected boolean m_adsActive;
    
    /**
     * Fades menuChildScene when a rewarded ad is started; it is reset on resume so it can run
     * again.
     */
    protected FadeOut fadeOutAds;
    
    protected Rectangle  m_fadeIn;
    private MenuScene menuChildScene;
    /**
     * These IDs are given to the item constructors and matched by the switch in onMenuItemClicked,
     * so each value must stay unique.
     */
    private final int MENU_PLAY      = 0;
    private final int MENU_OPTION    = 1;
    private final int MENU_HELP      = 2;
    private final int MENU_RATE      = 3;
    private final int MENU_FREELIFE  = 4;
    private final int MENU_PLAY_ADS  = 5;
    private final int MENU_CLOSE_ADS = 6;
    
    
    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------
    @Override
    public void createScene()
    {    	
    	// Cleared before the menu is built, so resumeScene does nothing until the ad panel is
    	// actually opened.
    	m_adsActive = false;
    	
        // Whether the free gift has already been taken
        SharedPreferences preferences = ResourcesManager.getInstance().activity.getSharedPreferences("SlappingPenguinAppPreferences", Activity.MODE_PRIVATE);
        // Must be read before createMenuChildScene, which uses it to decide whether to build the
        // gift button.
        m_useFreeGift = preferences.getBoolean("SlappingPenguinAppFreeLife", false);
        createBackground();
        populateScene();
        createMenuChildScene();
    }
    
    @Override
    public void populateScene()
    {
        // Places the title relative to the top of the scene, but keeps it at least getValuef(5)
        // from the bottom edge on short screens.
        float posY = m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.TITLE_POS_Y);
        if (posY < GameConstants.getValuef(5.0f))
        	posY = GameConstants.getValuef(5.0f);
        RenderSprite titleSprite = new RenderSprite(GameConstants.TITLE_POS_X, posY, m_resourcesManager.mTextRegTitle, m_resourcesManager.vbom);
        attachChild(titleSprite);
        
        m_penguin = new Penguin(GameConstants.getValuef(GameConstants.PENGUIN_POS_X), m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.PENGUIN_POS_Y));  
        this.attachChild(m_penguin);
           
        // The score display is attached to this scene and shown in its menu form.
        m_scoreManager = new ScoreManager(this);
        m_scoreManager.showScoreMenu();
    }

    //Called from the engine when the back button is pressed
    @Override
    public void onBackKeyPressed()
    {
    }

    //Get the scene type
    @Override
    public SceneManager.SceneType getSceneType()
    {
        // Resuming the menu sets this same type on SceneManager.
        return SceneManager.SceneType.SCENE_MENU;
    }

    //Called when the scene is destroy
    @Override
    public void disposeScene()
    {
        //NO NEED TO DO ANYTHING
    }

    /**
     * When the ad panel was open (the rewarded ad path), closes the panel, rewinds the fade, and
     * pops the free-gift button away.
     */
    @Override
    public void resumeScene() 
    {
        SceneManager.getInstance().setSceneType(SceneManager.SceneType.SCENE_MENU);
        if (m_adsActive)
        {
        	hideAdsPanelView();
        	
            // Rewinds the fade started by the play-ad button, so the menu is no longer faded.
            fadeOutAds.reset();
        	
	    	// hideAdsPanelView has just re-registered the gift button, so the pop's run callback
	    	// unregisters its touch area again; this stops the already-used gift from being
	    	// pressed.
	    	DisappearingPop pop = new DisappearingPop(this, m_freeGiftMenuItem, 0.6f)
	    	{
	    		@Override
	            public void run() 
	    		{
	    			menuChildScene.unregisterTouchArea(m_freeGiftMenuItem);
	            }
	    	};
	    	pop.start();
        } 	   
    }
    
    
    /**
     * Stores the help toggle's current tile index, so createMenuChildScene can restore the same
     * tile next time.
     */
    public void changeHelpSettings()
    {
        SharedPreferences preferences  = m_resourcesManager.activity.getSharedPreferences("SlappingPenguinAppPreferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("SlappingPenguinAppHelpSettings", m_helpMenuItem.getCurrentTileIndex());
        // commit writes synchronously, so the value is on disk before the click sound plays.
        editor.commit();   

        if (m_useSound && GameTools.isVolumeEnable())
        	m_resourcesManager.mSettingsButtonSound.play();
    }
    
    /**
     * Saves the sound toggle's tile and updates m_useSound: tile 0 means sound on, any other tile
     * means off.
     */
    public void changeSoundSettings()
    {
        SharedPreferences preferences  = m_resourcesManager.activity.getSharedPreferences("SlappingPenguinAppPreferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("SlappingPenguinAppSoundSettings", m_soundMenuItem.getCurrentTileIndex());
        editor.commit();

        m_useSound = true;
        if (m_soundMenuItem.getCurrentTileIndex() != 0)
        	m_useSound = false;
        
        // The check runs after m_useSound is updated, so switching sound off plays no click, while
        // switching it on does.
        if (m_useSound && GameTools.isVolumeEnable())
        	m_resourcesManager.mSettingsButtonSound.play();
    }


    /**
     * Returns true for the seven known IDs and false for anything else. Each handled case plays
     * its click sound only when sound is on in the menu and GameTools reports volume enabled.
     */
    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) 
    {
        switch(pMenuItem.getID()) 
        {
        case MENU_PLAY:
        	if (m_useSound  && GameTools.isVolumeEnable())
				m_resourcesManager.mPlayButtonSound.play();
        	
        	// The ad is shown from the fade's callback, not here.
        	createFadeOut();
        
            return true;
           
        case MENU_OPTION:
        	changeSoundSettings();
            return true;

        case MENU_HELP:
        	changeHelpSettings();
        	return true;

        case MENU_RATE:
        	if (m_useSound  && GameTools.isVolumeEnable())
        		m_resourcesManager.mClosePanelSound.play();
        	
        	startRatePage();
            return true;
            
        case MENU_FREELIFE:
        	if (m_useSound  && GameTools.isVolumeEnable())
        		m_resourcesManager.mClosePanelSound.play();
        	
        	displayAdsPanelView();
        	
            return true;
            
        case MENU_PLAY_ADS:

        	if (m_useSound  && GameTools.isVolumeEnable())
				m_resourcesManager.mPlayButtonSound.play();
        	
        	// Both panel buttons are unregistered first, so a second tap cannot start another ad
        	// or close the panel while the fade runs.
        	menuChildScene.unregisterTouchArea(m_playAdsMenuItem);
        	menuChildScene.unregisterTouchArea(m_closeAdsMenuItem);
        	
        	fadeOutAds.start();
        	
			// The panel itself stays up; resumeScene closes it when the scene comes back.
			AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.VUNGLE_FREEGIFT_AD);
			
            return true;
            
        case MENU_CLOSE_ADS:
        	
        	if (m_useSound  && GameTools.isVolumeEnable())
        		m_resourcesManager.mClosePanelSound.play();
        	
        	hideAdsPanelView();
        	
            return true;

        default:
            return false;
        }
    }
	
    /**
     * The solid background color matches the ad overlay rectangle's color. The front-ground strip
     * is added only when the screen margin is below the visible limit.
     */
    private void createBackground()
    {
        setBackground(new Background(0.6627451f, 0.8862745f, 1f));
        
        RenderSprite backgroundSprite = new RenderSprite(0, m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.BACKGROUND_POS_Y), m_resourcesManager.mTextRegBackground, m_resourcesManager.vbom); 
        attachChild(backgroundSprite);
    	
        if (GameConstants.getMargin() < GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y_VISIBLE))
        {
		    RenderSprite frontgroundSprite = new RenderSprite(0, GameConstants.getFrontGroundY(), m_resourcesManager.mTextRegBottomFrontground, m_resourcesManager.vbom); 
		    attachChild(frontgroundSprite);
        }
    }
	
    /**
     * First tries the store app's scheme; if no activity handles it, falls back to the store's web
     * page.
     */
    private void startRatePage()
	{
		Uri uri = Uri.parse("market://details?id=" + m_resourcesManager.activity.getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
		// opens it in its own task.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | 
				            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		try
		{
			m_resourcesManager.activity.startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			m_resourcesManager.activity.startActivity(new Intent(
				Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + 
						m_resourcesManager.activity.getPackageName())));
		}
	}	
    /**
     * Builds the button layer. Help and sound are toggle sprites whose starting tile comes from
     * preferences, defaulting to 0 when a key is missing.
     */
    private void createMenuChildScene()
    {
        menuChildScene = new MenuScene(m_camera);
        menuChildScene.setPosition(0, 0);
        // Background is disabled so the parent scene's sprites show through the menu layer.
        menuChildScene.buildAnimations();
        menuChildScene.setBackgroundEnabled(false);

        m_playMenuItem = new RenderAnimatedMenuSprite(MENU_PLAY, m_resourcesManager.mTextRegPlayButton, m_vbom, false, 0);
        SharedPreferences preferences  = m_resourcesManager.activity.getSharedPreferences("SlappingPenguinAppPreferences", Activity.MODE_PRIVATE);
        int indexSettings = preferences.getInt("SlappingPenguinAppHelpSettings", 0);
        m_helpMenuItem = new RenderAnimatedMenuSprite(MENU_HELP, m_resourcesManager.mTextRegHelpButton, m_vbom, true, indexSettings);
        
        indexSettings = preferences.getInt("SlappingPenguinAppSoundSettings", 0);
        m_soundMenuItem = new RenderAnimatedMenuSprite(MENU_OPTION, m_resourcesManager.mTextRegSoundButton, m_vbom, true, indexSettings);

        m_rateMenuItem = new RenderMenuSprite(MENU_RATE, m_resourcesManager.mTextRegRateButtonMenu, m_vbom);
        // Example: a scene width of 481 gives round(240.5) = 241; with a play button width of 100,
        // the play button starts at x = 191, and help and sound are laid out beside it.
        float center = (float)Math.round(ResourcesManager.getInstance().mSceneWidth / 2.0f); 
        m_playMenuItem.setPosition(center - (m_playMenuItem.getWidth() / 2), m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.PLAY_BUTTON_Y));
        // Help sits to the right of play and sound to its left, each offset by its constant gap,
        // with y shifted by a fifth of the play button's height.
        m_helpMenuItem.setPosition(m_playMenuItem.getX() + m_playMenuItem.getWidth() + GameConstants.getValuef(GameConstants.HELP_BUTTON_X), m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.HELP_BUTTON_Y) + m_playMenuItem.getHeight() / 5);
        m_soundMenuItem.setPosition(m_playMenuItem.getX() - m_soundMenuItem.getWidth()  - GameConstants.getValuef(GameConstants.SOUND_BUTTON_X), m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SOUND_BUTTON_Y) + m_playMenuItem.getHeight() / 5);
        m_rateMenuItem.setPosition(ResourcesManager.getInstance().mSceneWidth - GameConstants.getValuef(GameConstants.RATE_BUTTON_X), GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.RATE_BUTTON_Y));
        
        menuChildScene.addMenuItem(m_playMenuItem);
        menuChildScene.addMenuItem(m_helpMenuItem);
        menuChildScene.addMenuItem(m_soundMenuItem);
        menuChildScene.addMenuItem(m_rateMenuItem);
    
        // The gift is offered only when it has not been claimed and an ad is ready; all overlay
        // members below exist only in this case.
        if (!m_useFreeGift && AdvertisementManager.getInstance().isAdReady())
        {
        	//Free Gift button
	        m_freeGiftMenuItem = new RenderMenuSprite(MENU_FREELIFE, m_resourcesManager.mTextRegFreeGiftButton, m_vbom); 
	        m_freeGiftMenuItem.setPosition(GameConstants.getValuef(68f) - m_rateMenuItem.getWidth(), GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.RATE_BUTTON_Y) - GameConstants.getValuef(10));
	        
	        menuChildScene.addMenuItem(m_freeGiftMenuItem);
	        
        	//Rectangle blue background for the advertisement
	        m_adsBackgroundLayer = new Rectangle(0, 0, m_resourcesManager.mSceneWidth, m_resourcesManager.mSceneHeight, m_resourcesManager.vbom);
	        // The overlay rectangle covers the whole scene with the same color as the background
	        // at 85% alpha, and starts hidden.
	        m_adsBackgroundLayer.setColor(0.6627451f, 0.8862745f, 1f);
	        m_adsBackgroundLayer.setAlpha(0.85f);
	        m_adsBackgroundLayer.setVisible(false);
	        menuChildScene.attachChild(m_adsBackgroundLayer);
        
	        //Advertisement panel
	        int posX_adspanel = (int)(m_resourcesManager.mSceneWidth / 2.0f - m_resourcesManager.mTextRegFreeGiftPanel.getWidth()  / 2);
	        // Centers the panel, then shifts it 5 units. Example: scene width 480 and panel width
	        // 300 give x = 240 - 150 = 90.
	        int posY_adspanel = (int)(m_resourcesManager.mSceneHeight / 2.0f - m_resourcesManager.mTextRegFreeGiftPanel.getHeight()  / 2 - 5);
			m_adsPanel = new RenderSprite(posX_adspanel, posY_adspanel, m_resourcesManager.mTextRegFreeGiftPanel, m_resourcesManager.vbom);
			m_adsPanel.setVisible(false);
			menuChildScene.attachChild(m_adsPanel);
			
			//Play advertisement button
			m_playAdsMenuItem = new RenderMenuSprite(MENU_PLAY_ADS, m_resourcesManager.mTextRegFreeGiftPlayButton, m_vbom); 
			m_playAdsMenuItem.setVisible(false);
			m_playAdsMenuItem.setPosition(  posX_adspanel + GameConstants.getValuef(61), posY_adspanel + GameConstants.getValuef(35));
			menuChildScene.addMenuItem(m_playAdsMenuItem);
			// addMenuItem registers a touch area, so the hidden button is unregistered at once to
			// keep it from reacting before the panel opens.
			menuChildScene.unregisterTouchArea(m_playAdsMenuItem);
			
			//Exit sub menu button
			m_closeAdsMenuItem = new RenderMenuSprite(MENU_CLOSE_ADS, m_resourcesManager.mTextRegFreeGiftCloseButton, m_vbom); 
			m_closeAdsMenuItem.setVisible(false);
			m_closeAdsMenuItem.setPosition(posX_adspanel + GameConstants.getValuef(154), posY_adspanel - GameConstants.getValuef(3) );
			menuChildScene.addMenuItem(m_closeAdsMenuItem);
			menuChildScene.unregisterTouchArea(m_closeAdsMenuItem);
			
			fadeOutAds = new FadeOut(menuChildScene);
        }
        
        menuChildScene.setOnMenuItemClickListener(this);
        setChildScene(menuChildScene);
        // Binds each touch to the item pressed on action-down, so later move and up events of that
        // touch go to the same item.
        menuChildScene.setTouchAreaBindingOnActionDownEnabled(true);

        // Sound is decided from the stored tile here, after the buttons have been built from the
        // same key.
        m_useSound    = true ;

        int soundSettings = preferences.getInt("SlappingPenguinAppSoundSettings", 0);
        if (soundSettings != 0)
        	m_useSound = false;
    }
    
    /**
     * Swaps the main buttons for the ad panel. Touch areas are cleared first, so only the two
     * panel buttons can receive touches while it is open.
     */
    public void displayAdsPanelView()
    {   
    	m_adsActive = true;
    	
    	menuChildScene.clearTouchAreas();
    	
        m_playMenuItem.setVisible(false);
        m_helpMenuItem.setVisible(false);
        m_soundMenuItem.setVisible(false);
        m_rateMenuItem.setVisible(false);
        m_freeGiftMenuItem.setVisible(false);
 
		m_adsBackgroundLayer.setVisible(true);
		m_adsPanel.setVisible(true);
		m_playAdsMenuItem.setVisible(true);
		m_closeAdsMenuItem.setVisible(true);		
        
		menuChildScene.registerTouchArea(m_playAdsMenuItem);
		menuChildScene.registerTouchArea(m_closeAdsMenuItem);		
       
    }
    
    /**
     * Reverses displayAdsPanelView: clears all touch areas, shows the main buttons again and
     * registers all five of them.
     */
    public void hideAdsPanelView()
    {   
    	m_adsActive = false;
    	
    	menuChildScene.clearTouchAreas();
 
		m_adsBackgroundLayer.setVisible(false);
		m_adsPanel.setVisible(false);
		m_playAdsMenuItem.setVisible(false);
		m_closeAdsMenuItem.setVisible(false);	
		
        m_playMenuItem.setVisible(true);
        m_helpMenuItem.setVisible(true);
        m_soundMenuItem.setVisible(true);
        m_rateMenuItem.setVisible(true);
        m_freeGiftMenuItem.setVisible(true);
       
        
        menuChildScene.registerTouchArea(m_playMenuItem);
        menuChildScene.registerTouchArea(m_helpMenuItem);
        menuChildScene.registerTouchArea(m_soundMenuItem);
        menuChildScene.registerTouchArea(m_rateMenuItem);
        menuChildScene.registerTouchArea(m_freeGiftMenuItem); 
       
    }
   
    /**
     * Fades the menu layer, and the fade's run callback shows the generic interstitial ad.
     */
    public void createFadeOut()
    {
    	FadeOut fadeOutAnim = new FadeOut(menuChildScene)
    		{
				@Override
	            public void run() 
				{
					AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.GENERIC_INTERSTITIAL_AD);
	            }
    		};
    		
    	fadeOutAnim.start();
    }
}
