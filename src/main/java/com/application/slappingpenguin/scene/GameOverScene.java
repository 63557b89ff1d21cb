/*
 * Shows the end-of-game screen: a score panel drops in from above the top edge, driven by a
 * kinematic physics body, and then the score, replay, home and share buttons appear, plus an
 * optional free-gift button that opens an ad panel. createScene builds the physics world, the
 * background and the menu child scene with a hidden home button, and reads the sound and free-gift
 * preferences. populateScene then adds the penguin and the panel, and either animates the panel
 * through gameOverLoop or snaps it into place at once, depending on which constructor was used.
 * Both paths end in displayGameOverResults, which creates the remaining buttons and sets
 * m_isCreated. Touch input moves between the main buttons and the ad panel's buttons through
 * displayAdsPanelView, hideAdsPanelView, clearTouchAreas and resumeTouchAreas.
 */
package com.application.slappingpenguin.scene;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.animations.DisappearingPop;
import com.application.slappingpenguin.animations.FadeOut;
import com.application.slappingpenguin.manager.AdvertisementManager;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.ScoreManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.objects.Cloud;
import com.application.slappingpenguin.objects.CloudsManager;
import com.application.slappingpenguin.objects.Penguin;
import com.application.slappingpenguin.shaders.RenderAnimatedMenuSprite;
import com.application.slappingpenguin.shaders.RenderMenuSprite;
import com.application.slappingpenguin.shaders.RenderSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import java.util.Arrays;
import java.util.Vector;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * The scene is its own menu click listener: createScene wires it to menuChildScene, so every
 * button press arrives in onMenuItemClicked.
 */
public class GameOverScene extends BaseScene implements
        MenuScene.IOnMenuItemClickListener {

    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------

    // Game over general menu
    private final int MENU_PLAY = 0;
    /**
     * Button IDs given to the menu items and matched by the switch in onMenuItemClicked. Each must
     * differ from the others, or two buttons would run the same case.
     */
    private final int MENU_FACEBOOK = 1;
    private final int MENU_FREELIFE = 4;
    private final int MENU_PLAY_ADS = 5;
    private final int MENU_CLOSE_ADS = 6;
    private final int MENU_HOME = 7;

    /**
     * Created only in displayGameOverResults, so it is null until the panel has arrived.
     * resumeSceneSimple guards its use with m_isCreated for this reason.
     */
    public AnimatedSpriteMenuItem m_facebookMenuItem;
    /**
     * Created only when the free gift is unused and an ad is ready. Otherwise it stays null, which
     * is why resumeTouchAreas checks it before registering.
     */
    protected RenderMenuSprite m_freelifeMenuItem;
    protected RenderSprite m_gameOverMenu;
    protected MenuScene menuChildScene;
    protected ScaleMenuItemDecorator m_playMenuItem;
    /**
     * True while the ad panel is showing. displayAdsPanelView sets it, hideAdsPanelView clears it,
     * and the resume methods read it to decide whether the panel must be closed.
     */
    protected boolean m_adsActive;
    /**
     * Built inside the share callback once a user is known, then presented through the activity's
     * UI helper.
     */
    protected FacebookDialog shareDialog;
    protected RenderSprite m_Clouds;

    // GameOver Display management ads
    protected RenderMenuSprite m_playAdsMenuItem;
    /**
     * Created in the same branch as m_freelifeMenuItem, so these panel widgets exist exactly when
     * the free-life button does.
     */
    protected RenderMenuSprite m_closeAdsMenuItem;
    protected RenderSprite m_adsPanel;
    protected RenderAnimatedMenuSprite m_homeMenuItem;

    /**
     * Full-screen tinted layer placed under the ad panel so the menu behind it is dimmed while the
     * panel is open.
     */
    protected Rectangle m_adsBackgroundLayer;
    protected RenderSprite m_facebookTitle;

    /**
     * Kinematic body that moves the panel sprite. The physics connector copies the body's position
     * onto the sprite every frame.
     */
    protected Body m_gameOverMenuBody;
    /**
     * Score passed to the constructor; displayGameOverResults hands it to the score manager for
     * display.
     */
    protected int m_score;

    /**
     * Set by the constructor. populateScene reads it to choose between the animated drop (true)
     * and immediate placement of the panel (false).
     */
    protected boolean usePhysics;
    protected boolean m_useSound;
    /**
     * Read from preferences in createScene. When true, the free-gift button and its ad panel are
     * never built.
     */
    protected boolean m_useFreeGift;

    /**
     * Becomes true only at the end of displayGameOverResults, once every button it creates exists.
     */
    protected boolean m_isCreated;

    // FadeOut system
    protected FadeOut fadeOutAds;

    protected CloudsManager m_cloudsManager;
    /**
     * Attached to menuChildScene before the penguin, the panel and the buttons. The clouds sprite
     * added to it later therefore still draws beneath them.
     */
    protected Entity m_CloudsParent;
    /**
     * Kept so that gameOverLoop can unregister its own handler once the panel has landed.
     */
    protected IUpdateHandler m_iupdate;
    protected Penguin m_penguin;
    
    /**
     * Created in createPhysics and registered as an update handler, so it steps every frame and
     * moves the panel body.
     */
    private PhysicsWorld m_physicsWorld;

    // ---------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------

    public GameOverScene(int p_score) {
        // Without clouds, the panel is placed at its final spot immediately and no game-over sound
        // plays.
        m_score = p_score;
        usePhysics = false;
    }

    /**
     * This constructor turns on the animated drop and the game-over sound in populateScene.
     */
    public GameOverScene(Vector<Cloud> p_vecClouds, int p_score) {
        m_score = p_score;
        usePhysics = true;
    }

    // ---------------------------------------------
    // RESUME
    // ---------------------------------------------

    @Override
    public void onBackKeyPressed() {
        // The back key goes straight to the menu scene, without the fade used by the home button.
        SceneManager.getInstance().loadMenuScene(m_engine);
    }

    /**
     * If the ad panel was open, this closes it, resets the fade and pops the free-life button
     * away. When the pop's hook runs, the button's touch area is removed from the menu scene.
     */
    @Override
    public void resumeScene() {
        SceneManager.getInstance().setSceneType(
                SceneManager.SceneType.SCENE_GAME_OVER);

        // POPUP ADS
        if (m_adsActive) {

            // hideAdsPanelView registers the free-life button again among the main buttons; the
            // pop below is what removes it.
            hideAdsPanelView(); // Hidden ads View

            // fadeOutAds is the fade started by the play-ads button; resetting it here pairs with
            // that start.
            fadeOutAds.reset();

            // Pop animation
            DisappearingPop adsPop = new DisappearingPop(this, m_freelifeMenuItem, 0.6f) {
                @Override
                public void run() {
                    // run is the DisappearingPop hook. Here it only unregisters the free-life
                    // button, so the popped button no longer takes touches.
                    GameOverScene.this.menuChildScene.unregisterTouchArea(GameOverScene.this.m_freelifeMenuItem);
                };
            };
            adsPop.start();

        }
        
    }

    /**
     * Like resumeScene but with no pop. The m_isCreated guard is needed because the ad widgets and
     * the share button exist only after displayGameOverResults.
     */
    public void resumeSceneSimple() {

        SceneManager.getInstance().setSceneType(
                SceneManager.SceneType.SCENE_GAME_OVER);

        // Before the results are shown, the share button is still null, so nothing can be reset.
        if (m_isCreated) {

            // Hidden ads View
            if (m_adsActive) {
                hideAdsPanelView();
                fadeOutAds.reset();

            }

            // Facebook default
            m_facebookMenuItem.stopAnimation();
            // Undoes the looping animation started by the share click and shows the first frame
            // again.
            m_facebookMenuItem.setCurrentTileIndex(0);
        }
        
    }

    // ---------------------------------------------
    // CREATE
    // ---------------------------------------------

    @Override
    public void createScene() {
        
        // Reset here and set only by displayGameOverResults, so resume calls made before the
        // results appear skip the button resets.
        m_isCreated = false;
        // Must run first: populateScene creates the panel body in m_physicsWorld.
        createPhysics();
        // The background sprites go on the scene itself, under menuChildScene, which holds every
        // interactive item.
        createBackground();

        // All buttons, the penguin and the panel live in this child scene. Its background is
        // disabled so the parent's background and sprites show through.
        menuChildScene = new MenuScene(m_camera);
        menuChildScene.setPosition(0, 0);
        menuChildScene.buildAnimations();
        menuChildScene.setBackgroundEnabled(false);
        
        // Clouds attach parent
        m_CloudsParent = new Entity();
        // Attached before anything else in the child scene so the clouds drawn later stay behind
        // the other children.
        menuChildScene.attachChild(m_CloudsParent);

        // ---------------------------------------------------
        // Home Button prepare (display after animation end)
        m_homeMenuItem = new RenderAnimatedMenuSprite(MENU_HOME, m_resourcesManager.mTextRegHomeButton, m_vbom, false, 0);
        // Centres the home button under the share button's centre: share x + half share width −
        // (home width − 4)/2. For example, share x 100, share width 60 and home width 44 give 100
        // + 30 − 20 = 110.
        int posXHome = (int) (GameConstants.getValuef(GameConstants.GAMEOVER_FACEBOOK_BUTTON_X) + m_resourcesManager.mTextRegFacebookButton.getWidth()/2.0f - (m_homeMenuItem.getWidth()-4)/2.0f);
        m_homeMenuItem.setPosition(posXHome, GameConstants.getValuef(10));
        menuChildScene.addMenuItem(m_homeMenuItem); // Add gameover menu
        // Hidden until displayGameOverResults shows it.
        m_homeMenuItem.setVisible(false); // Hidden until the results are displayed
        // addMenuItem registers the item's touch area, so it is removed at once to keep the hidden
        // button from reacting. displayGameOverResults registers it again.
        menuChildScene.unregisterTouchArea(m_homeMenuItem);

        // Clicks on any item of menuChildScene now reach onMenuItemClicked.
        menuChildScene.setOnMenuItemClickListener(this);
        setChildScene(menuChildScene);
        // With binding on action down, the item first touched keeps receiving the rest of that
        // gesture.
        menuChildScene.setTouchAreaBindingOnActionDownEnabled(true);

        // ---------------------------------------------
        // PREFERENCE
        // ---------------------------------------------

        m_useSound = true;
        // Mode 0 opens the preferences file in private mode.
        SharedPreferences prefs = m_resourcesManager.activity.getSharedPreferences(
                "SlappingPenguinAppPreferences", 0);
        // A missing key reads as 0, so sound stays enabled by default. Any nonzero value turns it
        // off for this scene.
        int indexSound = prefs.getInt("SlappingPenguinAppSoundSettings", 0); // 0: sound enabled
        if (indexSound != 0) {
            m_useSound = false;
        }

        // The ad panel always starts closed.
        m_adsActive = false;

        // Gift button for free game
        m_useFreeGift = prefs.getBoolean("SlappingPenguinAppFreeLife", false);

        // Get the state manager of the app
        m_stateManager = StateManager.getInstance();
    }

    // ---------------------------------------------
    // BACKGROUND
    // ---------------------------------------------

    private void createBackground() {
        
        // The same colour is reused for the ad panel's background layer in displayGameOverResults.
        setBackground(new Background(0.6627451f,
                                    0.8862745f,
                                    1.0f));

        // Draw background, dynamic layer
        RenderSprite backgroundSprite = new RenderSprite(0,
                m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.BACKGROUND_POS_Y),
                m_resourcesManager.mTextRegBackground, m_resourcesManager.vbom);
        // Placed so its offset from the bottom is the BACKGROUND_POS_Y value plus the screen
        // margin.
        attachChild(backgroundSprite); // Attach background

        // Frontground only when the margin is small
        if (GameConstants.getMargin() < GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y_VISIBLE)) {
            // Drawn only when the margin is below the FRONTGROUND_POS_MAX_Y_VISIBLE value; on
            // screens with a larger margin it is left out.
            RenderSprite frontgroundSprite = new RenderSprite(0,
                    GameConstants.getFrontGroundY(),
                    m_resourcesManager.mTextRegBottomFrontground,
                    m_resourcesManager.vbom);
            attachChild(frontgroundSprite); // Attach frontground
        }
        
    }

    // ---------------------------------------------
    // DISPLAY AND RENDER
    // ---------------------------------------------

    @Override
    public void populateScene() {

        // ---------------------------------------------
        // ACTOR : PENGUIN
        // ---------------------------------------------

        // Create penguin
        m_penguin = new
        Penguin(GameConstants.getValuef(GameConstants.PENGUIN_POS_X),
        m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.PENGUIN_POS_Y));
        // Attached to the child scene after the clouds parent, so the penguin draws above the
        // clouds.
        menuChildScene.attachChild(m_penguin);

        // ---------------------------------------------
        // INIT GAME OVER SCENE
        // ---------------------------------------------

        float gameOverY = -1.2f * ResourcesManager.getInstance().mTextRegGameOver.getHeight();
        // The panel is centred horizontally and floored to a whole pixel: a 480-wide scene and a
        // 300-wide panel give 90. gameOverY starts it 1.2 of its own heights above the top edge,
        // fully off screen.
        float gameOverX = (float) Math.floor((m_resourcesManager.mSceneWidth -
                                              ResourcesManager.getInstance().mTextRegGameOver.getWidth())/2);
        
        // Create game over menu
        m_gameOverMenu = new RenderSprite(gameOverX, gameOverY, ResourcesManager.getInstance().mTextRegGameOver,
                ResourcesManager.getInstance().vbom);

        // Create body for physic action
        m_gameOverMenuBody = PhysicsFactory.createBoxBody(m_physicsWorld,
                m_gameOverMenu, BodyDef.BodyType.KinematicBody,
                PhysicsFactory.createFixtureDef(0, 0, 0, true));

        // Tags the body with "gameover" so it can be told apart from other bodies.
        m_gameOverMenuBody.setUserData("gameover");

        // ---------------------------------------------
        // LINEAR VELOCITY START (0, 7.5f)
        // ---------------------------------------------

        m_gameOverMenuBody.setLinearVelocity(0,
                GameConstants.getSpeedValuef(GameConstants.GAMEOVER_PANEL_SPEED)); // 7.5 cap

        // ---------------------------------------------
        // GAME OVER ATTACH
        // ---------------------------------------------

        menuChildScene.attachChild(m_gameOverMenu);
        
        // Register physic body in physics world
        m_physicsWorld.registerPhysicsConnector(new PhysicsConnector(m_gameOverMenu,
                m_gameOverMenuBody, true, false) {
            // The connector updates position only (the third argument is true) and not rotation
            // (the fourth is false).
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Passes straight through to the default update, which moves the sprite to match
                // the body.
                super.onUpdate(pSecondsElapsed);
            }
        });
        
        // ACTION
        
        m_scoreManager = new ScoreManager(menuChildScene);

        // The animated path plays the sound and lets gameOverLoop watch the falling panel. The
        // other path snaps the panel into place and shows the results at once.
        if (usePhysics) {
            
            // Sound plays only if both the stored setting and the device volume allow it. The same
            // test guards every sound in this class.
            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND GAME_OVER
                m_resourcesManager.mGameOverSound.play();
            }
            
            // Register loop game action control
            m_iupdate = new IUpdateHandler() {

                // Nothing to reset: the handler has no state of its own.
                @Override
                public void reset() {
                }

                @Override
                public void onUpdate(float pSecondsElapsed) {
                    // Runs every frame until gameOverLoop unregisters this handler.
                    gameOverLoop();
                }

            };
            // Registered on the scene, so the check runs alongside the physics world's step.
            registerUpdateHandler(m_iupdate);
            
        } else {
            
            // Stop body gameover and move it to its final position
            m_gameOverMenuBody.setLinearVelocity(0, 0);
            // Box2D positions mark the body's centre in metres. The target is (scene height −
            // final offset − half panel height) / ratio; with height 800, offset 500, panel 200
            // and the default ratio 32, that is (800 − 500 − 100) / 32 = 6.25.
            m_gameOverMenuBody.setTransform(
                    m_gameOverMenuBody.getPosition().x,
                    (ResourcesManager.getInstance().mSceneHeight -
                            GameConstants.getValueAndMarginf(GameConstants.GAMEOVER_PANEL_Y_FINAL) -
                            m_gameOverMenu.getHeight()/2)/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
            // Shows the results right away, since nothing will wait for the panel to land.
            displayGameOverResults();

        }
        
    }

    // ---------------------------------------------
    // GET
    // ---------------------------------------------

    @Override
    public SceneManager.SceneType getSceneType() {
        // The scene manager uses this type to identify the current scene.
        return SceneManager.SceneType.SCENE_GAME_OVER;
    }

    // ---------------------------------------------
    // DISPOSE
    // ---------------------------------------------

    @Override
    public void disposeScene() {
    }
    

    // ---------------------------------------------
    // SHARE SYSTEM FACEBOOK
    // ---------------------------------------------

    public void postFacebook() {

        // The true flag lets the SDK show its login screen if needed. The callback runs on session
        // state changes and acts only once the session is open.
        Session.openActiveSession(ResourcesManager.getInstance().activity,
                                  true, new Session.StatusCallback() {

            // Callback when session changes state
            @Override
            public void call(Session session, SessionState state,
                    Exception exception) {

                // Only an open session leads to the /me request that fetches the user's first
                // name.
                if (session.isOpened()) {

                    // make request to the /me API
                    Request.newMeRequest(Session.getActiveSession(),
                        new Request.GraphUserCallback() {

                            // callback after Graph API response with
                            // user object
                            @Override
                            public void onCompleted(GraphUser user,
                                    Response response) {
                                
                                // Without a user there is nothing to build the text from, so an
                                // error is shown and the buttons are restored.
                                if (user != null) {

                                    // Check if the share dialog can be presented
                                    // by the Facebook app installed on the device.
                                    if (FacebookDialog.canPresentShareDialog(
                                            ResourcesManager.getInstance().activity.getApplicationContext(),
                                            FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                                        
                                        // The word is singular unless the score is above 1: a
                                        // score of 1 gives "1 point" and 5 gives "5 points". The
                                        // score here comes from m_scoreManager, not from m_score.
                                        String points = " point";
                                        if (m_scoreManager.getScore() > 1) {
                                            points = " points";
                                        }
                                        
                                        // The post title combines the user's first name with the
                                        // score. The link, description, caption and picture are
                                        // fixed.
                                        GameOverScene.this.shareDialog = new FacebookDialog.ShareDialogBuilder(ResourcesManager.getInstance().activity)
                                                .setName(user.getFirstName() + " scored " + m_scoreManager.getScore() + points + " on Slapping Penguin!")
                                                .setLink("https://www.game-page.example/")
                                                .setDescription("Slapping Penguin is an addictive game combining old school graphics with an intuitive gameplay for a maximum of fun. Join us now to share the Slapping Penguin experience!")
                                                .setCaption("Slapping Penguin")
                                                .setPicture("http://images.example/share-picture.png")
                                                .build();

                                        // Tracking the pending call lets the UI helper deliver the
                                        // dialog's result when control comes back to the activity.
                                        ResourcesManager.getInstance().activity.uiHelper
                                                .trackPendingDialogCall(
                                                GameOverScene.this.shareDialog.present());

                                    }
                                    else {
                                        
                                        // Display error message, default Facebook
                                        Toast.makeText(ResourcesManager.getInstance().activity,
                                               "Problem: Connect your account to the facebook app!",
                                               Toast.LENGTH_LONG).show();
                                        
                                        // Facebook default
                                        m_facebookMenuItem.stopAnimation();
                                        // Returns the share button to its resting frame, as the
                                        // other error branch does.
                                        m_facebookMenuItem.setCurrentTileIndex(0);
                                        // Touch was cleared when the share button was pressed, so
                                        // the main buttons must be registered again here.
                                        resumeTouchAreas();
                                    }

                                } else {
                                    
                                    // Display error message, default Facebook
                                    Toast.makeText(ResourcesManager.getInstance().activity,
                                           "Problem: Connect your account to the facebook app!",
                                           Toast.LENGTH_LONG).show();
                                    
                                    // Facebook default
                                    m_facebookMenuItem.stopAnimation();
                                    // Same recovery as the branch above: still frame, then restore
                                    // the main buttons.
                                    m_facebookMenuItem.setCurrentTileIndex(0);
                                    // Without this the menu would stay untouchable after the
                                    // error.
                                    resumeTouchAreas();
                                    
                                }

                            }
                        }).executeAsync(); // Request

                }

            }
        });
        
    }

    // ---------------------------------------------
    // CLICK IN GAMEOVER MENU
    // ---------------------------------------------

    @Override
    public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        
        // Returning true marks the click as handled. Any ID not listed falls through to false.
        switch (pMenuItem.getID()) {

        // Replay: plays the click sound, then fades out and requests an interstitial ad.
        case MENU_PLAY:

            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND BUTTON DOWN
                m_resourcesManager.mPlayButtonSound.play();
            }

            // Replay button
            createFadeOut();

            // Handled; the fade takes over from here.
            return true;
        // Share: starts a looping animation on the button, blocks all touches, then starts the
        // login and post flow.
        case MENU_FACEBOOK:

            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND CLOSE PANEL
                m_resourcesManager.mClosePanelSound.play();
            }

            // -----------------------------------------------
            // ANIMATION START
            // -----------------------------------------------

            long[] frameDurations = new long[m_facebookMenuItem.getTileCount()];
            // Every frame lasts 130 ms except the last, which lasts 200 ms. With 4 tiles this
            // gives {130, 130, 130, 200}.
            Arrays.fill(frameDurations, 130);
            frameDurations[m_facebookMenuItem.getTileCount() - 1] = 200;
            // Plays from the first to the last tile and loops until one of the reset paths stops
            // it.
            m_facebookMenuItem.animate(frameDurations, 0, m_facebookMenuItem.getTileCount() - 1, true);

            // Clear touch menu
            clearTouchAreas();
            // Runs asynchronously. Its failure branches stop the animation and call
            // resumeTouchAreas.
            postFacebook();

            return true;
        case MENU_HOME:

            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND BUTTON DOWN
                m_resourcesManager.mPlayButtonSound.play();
            }

            // Home: fades out, then loads the menu scene from the fade's hook.
            createFadeOutHome();

            return true;
        case MENU_FREELIFE:

            // Opens the ad panel, which takes over the touch areas from the main buttons.
            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND OPEN PANEL
                m_resourcesManager.mClosePanelSound.play();
            }

            // Display ads panel
            displayAdsPanelView();

            // Handled; the panel's own buttons take the next input.
            return true;
        case MENU_PLAY_ADS:

            // The panel's play button starts the fade and the free-gift ad.
            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND
                m_resourcesManager.mPlayButtonSound.play();
            }

            // UNREGISTER BUTTON MENU
            menuChildScene.unregisterTouchArea(m_playAdsMenuItem);
            menuChildScene.unregisterTouchArea(m_closeAdsMenuItem);

            // Both panel buttons were unregistered just above, so a second tap cannot start the
            // fade or the ad again.
            fadeOutAds.start(); // Fade out game over
            // Requests the free-gift ad. resumeScene later closes the panel and pops the free-life
            // button away.
            AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.VUNGLE_FREEGIFT_AD);

            return true;
        case MENU_CLOSE_ADS:

            // The panel's close button restores the main menu.
            if (m_useSound && GameTools.isVolumeEnable()) { // SOUND CLOSE PANEL
                m_resourcesManager.mClosePanelSound.play();
            }

            // Hidden ads View
            hideAdsPanelView();

            return true;
        default:
            // Any other ID is left unhandled.
            return false;
        }

    }

    // ---------------------------------------------
    // MAIN LOOP !
    // ---------------------------------------------

    public void gameOverLoop() {

        // Fires once the panel's bottom edge passes scene height minus the GAMEOVER_PANEL_Y value
        // plus margin. Until then, the else branch raises the body's downward speed back to
        // GAMEOVER_PANEL_SPEED whenever it has fallen below it.
        if ((m_gameOverMenu.getY() + m_gameOverMenu.getHeight()) > (ResourcesManager.getInstance().mSceneHeight
                - GameConstants.getValueAndMarginf(GameConstants.GAMEOVER_PANEL_Y))) {

            // Stop body gameover and move it to its final position
            m_gameOverMenuBody.setLinearVelocity(0, 0);
            // The snap target uses GAMEOVER_PANEL_Y_FINAL, not the trigger value, so the panel
            // lands at the same spot as in the non-animated path.
            m_gameOverMenuBody.setTransform(
                    m_gameOverMenuBody.getPosition().x,
                    (ResourcesManager.getInstance().mSceneHeight -
                            GameConstants.getValueAndMarginf(GameConstants.GAMEOVER_PANEL_Y_FINAL) -
                            m_gameOverMenu.getHeight()/2)/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
            // Results are shown once and then this handler is unregistered, so the branch cannot
            // repeat.
            displayGameOverResults();

            // Unregister function update
            unregisterUpdateHandler(m_iupdate);
            
        } else {
            
            // Translate body in physic world
            if (m_gameOverMenuBody.getLinearVelocity().y < GameConstants.getSpeedValuef(GameConstants.GAMEOVER_PANEL_SPEED)) { // CAP
                // LINEAR
                m_gameOverMenuBody.setLinearVelocity(0,
                        GameConstants.getSpeedValuef(GameConstants.GAMEOVER_PANEL_SPEED));
            }
            
        }
        
    }

    // ---------------------------------------------
    // DISPLAY GAME OVER RESULTS
    // ---------------------------------------------

    public void displayGameOverResults() {

        // The score shown comes from the value passed to the constructor.
        m_scoreManager.showSmallScore(m_score);

        // ---------------------------------------------
        // Home Button
        // ---------------------------------------------

        // Refresh button home
        m_homeMenuItem.setVisible(true);
        // Its touch area was removed in createScene, so it is registered again now that the button
        // is shown.
        menuChildScene.registerTouchArea(m_homeMenuItem);

        // ---------------------------------------------
        // REPLAY BUTTON

        // ---------------------------------------------

        m_playMenuItem = new ScaleMenuItemDecorator(new RenderMenuSprite(
                MENU_PLAY, m_resourcesManager.mTextRegReplayButton, m_vbom), 1,
                1);

        // ---------------------------------------------
        // SHARE BUTTON (FACEBOOK)
        // ---------------------------------------------

        m_facebookMenuItem = new AnimatedSpriteMenuItem(MENU_FACEBOOK,
                m_resourcesManager.mTextRegFacebookButton, m_vbom);

        // ---------------------------------------------
        // REPOSITIONING BUTTON SCORE AND SHARE FACEBOOK
        // ---------------------------------------------

        m_playMenuItem.setPosition(GameConstants.getValuef(GameConstants.GAMEOVER_PLAY_BUTTON_X),
                m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.GAMEOVER_PLAY_BUTTON_Y));

        // Positioned relative to the front-ground line, so it follows that line on screens with
        // different margins.
        m_facebookMenuItem.setPosition(GameConstants.getValuef(GameConstants.GAMEOVER_FACEBOOK_BUTTON_X),
                GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.GAMEOVER_FACEBOOK_BUTTON_Y));

        // ---------------------------------------------
        // ATTACH MENU ITEM
        // ---------------------------------------------

        menuChildScene.addMenuItem(m_playMenuItem);
        // addMenuItem also registers the touch areas of both buttons, so they are live at once.
        menuChildScene.addMenuItem(m_facebookMenuItem);

        // ---------------------------------------------
        // FREE GIFT BUTTON
        // ---------------------------------------------

        if (!m_useFreeGift && AdvertisementManager.getInstance().isAdReady()) {

            // Offered only when the gift has not been used and an ad is ready to show. Otherwise
            // the whole ad panel below is skipped.
            m_freelifeMenuItem = new RenderMenuSprite(MENU_FREELIFE,
                    m_resourcesManager.mTextRegFreeGiftButton, m_vbom);
            // x is the scaled value 68 minus the rate button's texture width. y is the
            // front-ground line minus RATE_BUTTON_Y and a further scaled 15.
            m_freelifeMenuItem.setPosition(GameConstants.getValuef(68)
                    - m_resourcesManager.mTextRegRateButtonMenu.getWidth(), GameConstants.getFrontGroundY()
                    - GameConstants.getValuef(GameConstants.RATE_BUTTON_Y) - GameConstants.getValuef(15));

            // Live at once, since addMenuItem registers its touch area.
            menuChildScene.addMenuItem(m_freelifeMenuItem);

            // ---------------------------------------------
            // ADS PANEL (HIDDEN UNTIL OPENED)
            // ---------------------------------------------

            // Layer ads
            m_adsBackgroundLayer = new Rectangle(0, 0,
                    m_resourcesManager.mSceneWidth,
                    m_resourcesManager.mSceneHeight, m_resourcesManager.vbom);
            // Same colour as the scene background, set at 0.9 alpha so the menu behind it shows
            // faintly.
            m_adsBackgroundLayer.setColor(0.6627451f,
                                          0.8862745f,
                                          1.0f);
            m_adsBackgroundLayer.setAlpha(0.9f);
            // Stays hidden until displayAdsPanelView shows it.
            m_adsBackgroundLayer.setVisible(false);
            menuChildScene.attachChild(m_adsBackgroundLayer);

            // Ads panel
            int posX_adspanel = (int) (m_resourcesManager.mSceneWidth/2.0f -
                                       (m_resourcesManager.mTextRegFreeGiftPanel.getWidth()/2.0f));
            // Centred vertically and then raised by 5 pixels: a scene height of 800 and a panel
            // height of 300 give 400 − 150 − 5 = 245.
            int posY_adspanel = (int) (m_resourcesManager.mSceneHeight/2.0f -
                                       (m_resourcesManager.mTextRegFreeGiftPanel.getHeight()/2.0f) - 5);
            m_adsPanel = new RenderSprite(posX_adspanel, posY_adspanel,
                    m_resourcesManager.mTextRegFreeGiftPanel,
                    m_resourcesManager.vbom);
            // Hidden until displayAdsPanelView shows it.
            m_adsPanel.setVisible(false);
            menuChildScene.attachChild(m_adsPanel);

            // ---------------------------------------------
            // BUTTON PLAY ADS
            // ---------------------------------------------

            m_playAdsMenuItem = new RenderMenuSprite(MENU_PLAY_ADS,
                    m_resourcesManager.mTextRegFreeGiftPlayButton, m_vbom);
            m_playAdsMenuItem.setVisible(false);
            // Offsets are relative to the panel's corner, so the button moves with the panel.
            m_playAdsMenuItem.setPosition(posX_adspanel + GameConstants.getValuef(61),
                                          posY_adspanel + GameConstants.getValuef(35));
            menuChildScene.addMenuItem(m_playAdsMenuItem);
            // Unregistered right after adding so the hidden button ignores touches until the panel
            // opens.
            menuChildScene.unregisterTouchArea(m_playAdsMenuItem);

            // ---------------------------------------------
            // BUTTON CLOSE ADS PANEL
            // ---------------------------------------------

            m_closeAdsMenuItem = new RenderMenuSprite(MENU_CLOSE_ADS,
                    m_resourcesManager.mTextRegFreeGiftCloseButton, m_vbom);
            m_closeAdsMenuItem.setVisible(false);
            // Sits near the panel's top-right, 3 scaled units above its top edge.
            m_closeAdsMenuItem.setPosition(
                    posX_adspanel + GameConstants.getValuef(154),
                    posY_adspanel - GameConstants.getValuef(3));
            menuChildScene.addMenuItem(m_closeAdsMenuItem);
            // Like the play button, it stays inert while hidden. fadeOutAds is also made only in
            // this branch, so it exists exactly when the panel does.
            menuChildScene.unregisterTouchArea(m_closeAdsMenuItem);

            // Animation fadeout
            fadeOutAds = new FadeOut(menuChildScene);

        }

        // ---------------------------------------------
        // DISPLAY FACEBOOK TITLE
        // ---------------------------------------------

        m_facebookTitle = new RenderSprite(m_resourcesManager.mSceneWidth
                - GameConstants.getValuef(GameConstants.GAMEOVER_FACEBOOK_TITLE_X),
                GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.GAMEOVER_FACEBOOK_TITLE_Y),
                m_resourcesManager.mTextRegFacebookTitle, m_vbom);
        // Hidden and shown together with the share button when the ad panel opens or closes.
        menuChildScene.attachChild(m_facebookTitle);

        // Display Clouds
        m_Clouds = new RenderSprite(0, m_resourcesManager.mSceneHeight -
                GameConstants.getValueAndMarginf(GameConstants.GAMEOVER_CLOUD_Y),
                m_resourcesManager.mTextRegCloudsGameOver, m_vbom);
        // Goes under the early-attached parent, so it draws behind the panel, the penguin and the
        // buttons.
        m_CloudsParent.attachChild(m_Clouds); // Add clouds

        // Activated boolean
        m_isCreated = true;

    }

    // ---------------------------------------------
    // VIEW / HIDDEN ADS PANEL
    // ---------------------------------------------

    public void displayAdsPanelView() {

        // Clearing every touch area first and registering only the two panel buttons makes the
        // panel modal.
        m_adsActive = true;
        menuChildScene.clearTouchAreas();

        // Disable button
        m_playMenuItem.setVisible(false);
        // The main buttons and title are hidden so only the ad panel stays visible.
        m_homeMenuItem.setVisible(false);
        m_facebookMenuItem.setVisible(false);
        m_facebookTitle.setVisible(false);
        m_freelifeMenuItem.setVisible(false);

        // View ads component
        m_adsBackgroundLayer.setVisible(true);
        // Becomes visible over the dimming layer shown just above.
        m_adsPanel.setVisible(true);
        m_playAdsMenuItem.setVisible(true);
        m_closeAdsMenuItem.setVisible(true);

        // Register buttons
        menuChildScene.registerTouchArea(m_playAdsMenuItem);
        // From now on, only the play-ads and close buttons respond.
        menuChildScene.registerTouchArea(m_closeAdsMenuItem);
        
    }

    /**
     * Mirror of displayAdsPanelView. It assumes the free-gift branch in displayGameOverResults has
     * run, since it touches every panel widget.
     */
    public void hideAdsPanelView() {
        
        m_adsActive = false;
        // Drops the panel's touch areas before the main buttons are registered again.
        menuChildScene.clearTouchAreas();

        // Hidden ads component
        m_adsBackgroundLayer.setVisible(false);
        m_adsPanel.setVisible(false);
        m_playAdsMenuItem.setVisible(false);
        m_closeAdsMenuItem.setVisible(false);

        // Enable button menu
        m_playMenuItem.setVisible(true);
        // Brings the main buttons and title back into view.
        m_homeMenuItem.setVisible(true);
        m_facebookMenuItem.setVisible(true);
        m_facebookTitle.setVisible(true);
        m_freelifeMenuItem.setVisible(true);

        // Register buttons menu
        menuChildScene.registerTouchArea(m_playMenuItem);
        // Restores touch for the main buttons, including the free-life button.
        menuChildScene.registerTouchArea(m_homeMenuItem);
        menuChildScene.registerTouchArea(m_facebookMenuItem);
        menuChildScene.registerTouchArea(m_freelifeMenuItem);
        
    }

    // ---------------------------------------------
    // TOUCH VALIDATION
    // ---------------------------------------------

    @Override
    public void clearTouchAreas() {
        // Clears only the child scene's touch areas, where every button lives.
        menuChildScene.clearTouchAreas();
    }

    /**
     * Used after a failed share to restore the main buttons that the share click had cleared.
     */
    public void resumeTouchAreas() {

        // Register touch zone MENU
        menuChildScene.registerTouchArea(m_playMenuItem);
        menuChildScene.registerTouchArea(m_homeMenuItem);
        menuChildScene.registerTouchArea(m_facebookMenuItem);

        // The free-life button is registered only when it exists and is visible, so a popped or
        // never-built button stays inert.
        if (m_freelifeMenuItem != null && m_freelifeMenuItem.isVisible()) {
            menuChildScene.registerTouchArea(m_freelifeMenuItem);
        }
        
    }

    // ---------------------------------------------
    // PHYSICS
    // ---------------------------------------------

    private void createPhysics() {

        // Gravity is (0, GAMEOVER_GRAVITY) scaled by the speed factor. The false flag keeps bodies
        // from sleeping.
        m_physicsWorld = new PhysicsWorld(new Vector2(0, GameConstants.getSpeedValuef(GameConstants.GAMEOVER_GRAVITY)), false);
        // Registered so the world steps every frame; createScene calls this before populateScene
        // needs the world.
        registerUpdateHandler(m_physicsWorld);
        
    }

    // ---------------------------------------------
    // FADE
    // ---------------------------------------------

    public void createFadeOut() {

        // The hook runs the generic interstitial ad. No scene change is made here.
        FadeOut fadeOutAnim = new FadeOut(menuChildScene) {
            @Override
            public void run() {
                // Show advertisement
                AdvertisementManager.getInstance().showAdvertisement(AdvertisementManager.GENERIC_INTERSTITIAL_AD);
            };
        };
        // The fade covers menuChildScene, the layer that holds every button.
        fadeOutAnim.start();
        
    }

    public void createFadeOutHome() {
        
        // The hook loads the menu scene through the engine held by this scene.
        FadeOut fadeOutAnim = new FadeOut(menuChildScene) {
            @Override
            public void run() {
                // Redirect to Menu
                SceneManager.getInstance().loadMenuScene(GameOverScene.this.m_engine);
            };
        };
        // Starting the fade is the only step here; the scene change waits for the hook.
        fadeOutAnim.start();
        
    }
    
}
