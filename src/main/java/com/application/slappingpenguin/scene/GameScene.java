/*
 * Runs one round of a game in which a fish leaps from the water, is slapped into flight by a
 * penguin, and is kept aloft by taps while enemies and super items come at it. createScene reads
 * saved settings and builds the physics world; populateScene then attaches the sprites, the static
 * roof and ground bodies and a per-frame handler that steps physics, moves clouds and calls
 * gameLoop. gameLoop is a state machine over the StateManager singleton's main, penguin and fish
 * states, which touch handlers, animation listeners, timers and the Box2D contact listener also
 * write. Faults raised by enemy contacts and by scoreLoop end the run through faultLoop once they
 * reach the maximum, and the splash animation then loads the game-over scene.
 */
package com.application.slappingpenguin.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.animations.AppearingAndDisappearingPop;
import com.application.slappingpenguin.animations.DisappearingPop;
import com.application.slappingpenguin.animations.FadeIn;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.ScoreManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.objects.CloudsManager;
import com.application.slappingpenguin.objects.EnemyManager;
import com.application.slappingpenguin.objects.Fish;
import com.application.slappingpenguin.objects.Penguin;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.application.slappingpenguin.shaders.RenderSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.Arrays;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class GameScene extends BaseScene implements IOnSceneTouchListener
{
	
	/**
	 * Full-scene overlay tinted with the sky colour at half alpha; shown by startHitThemAllMode
	 * and hidden again when the fish leaves the transform pause.
	 */
	protected Rectangle m_superItemLayer;
	protected CloudsManager m_cloudsManager;
	protected EnemyManager m_enemyManager;
	
    // fish
	protected Fish m_fish;
	
	// graphic
	protected Penguin m_penguin;
	protected ButtonSprite m_slapButton;
	protected RenderAnimatedSprite m_slapButtonIndications;
	protected RenderAnimatedSprite m_splashWater;
	protected RenderAnimatedSprite m_splashWaterOut;
	protected RenderAnimatedSprite m_slapFx;
	protected RenderAnimatedSprite m_errorEnemyIndication;
	protected RenderAnimatedSprite m_coinIndication;

	protected RenderSprite m_backgroundSprite;
	protected RenderSprite m_fishIndications;
	
	// roof
	protected Rectangle m_roof;
	/**
	 * Static body kept above the top edge; the contact listener enables fish-roof contacts, so it
	 * acts as a ceiling for the fish.
	 */
	protected Body m_bodyRoof;
	
   // Indications
	protected RenderSprite m_HitThemAllIndications;
	protected RenderSprite m_HitThemAllPerfectIndications;
	protected RenderSprite m_HitThemAllNinjaOffIndications;
	/**
	 * Seconds elapsed in the fish shrink-and-grow transform; reset to 0 in startHitThemAllMode and
	 * advanced by the inner timer's onUpdate.
	 */
	protected float m_fishTransformCurrentTime;
	/**
	 * Seconds elapsed in the indication scale pop; reset in startHitThemAllMode and
	 * endHitThemAllMode.
	 */
	protected float m_hitThemAllIndicCurrentTime;
	/**
	 * Guard so the fish transform timer is registered once per startHitThemAllMode call, on the
	 * first frame past 0.1 s.
	 */
	protected boolean m_startedSuperFishAnim;
	/**
	 * Total seconds given to the ninja-off pop; it also sets that pop's last timing argument, 0.2
	 * s earlier.
	 */
	protected float m_htaNinjaOffIndicTotalTime;

	
	// faults
	protected int m_nbFault;
	/**
	 * Fault count that ends the run: 3, or 4 when the free life is in use.
	 */
	protected int m_nbMaxFault;
	
	/**
	 * Fault slots drawn from the fault texture; faultLoop switches a slot to tile 1 once the fault
	 * count reaches its position.
	 */
	protected RenderAnimatedSprite m_fault_1;
	protected RenderAnimatedSprite m_fault_2;
	protected RenderAnimatedSprite m_fault_3;
	protected RenderAnimatedSprite m_fault_extra;

	/**
	 * Lifetime in seconds of the pop shown where the fish hits an enemy.
	 */
	protected float m_errorIndicTotalTime;
	
	// gestionnaires
    private PhysicsWorld m_physicsWorld;
    
    // etat
	protected boolean m_useFreeGift;
	/**
	 * True while the tutorial is active; it changes several branches of gameLoop and
	 * onSceneTouchEvent and is cleared on the first flight.
	 */
	protected boolean m_showHelp;
	
	/**
	 * Scene-level sound switch; each sound below also needs GameTools.isVolumeEnable().
	 */
	protected boolean m_useSound;
    
    /**
     * False until the first successful slap; it selects the slap height window and decides whether
     * a splash ends the game or starts another jump.
     */
    private boolean m_gameStarted;
    /**
     * Lets the first frame in STATE_FLYING do one-time work: clear the free life and start the
     * grace timer.
     */
    private boolean m_firstFly;
    /**
     * Becomes true 1.5 s after the first flight; until then gameLoop skips enemy scoring while
     * flying.
     */
    private boolean m_gameStartDelay;
    private int m_score;
	/**
	 * Delay in seconds between the end of the fade-in and STATE_START_GAME.
	 */
	private float m_fishStartDelay;
	
    /**
     * Reads the settings, puts the shared states into their waiting values, then builds physics
     * and background before any sprite exists.
     */
    @Override
	public void createScene() {
    	
    	m_showHelp = true;
    	m_useSound = true;
 
   
    	// Settings are stored in a private SharedPreferences file read here and written again in
    	// gameLoop.
    	final SharedPreferences preferences =  m_resourcesManager.activity.getSharedPreferences("SlappingPenguinAppPreferences",Context.MODE_PRIVATE);
    
    	// A stored 0, or a missing key through the default 0, keeps the tutorial on; any other
    	// value turns it off. The sound setting below follows the same rule.
    	int indexHelp = preferences.getInt("SlappingPenguinAppHelpSettings",0);
    	if (indexHelp != 0){
    		m_showHelp = false;
    	}
    	
    	int indexSound = preferences.getInt("SlappingPenguinAppSoundSettings",0);
    	if (indexSound != 0){
    		m_useSound = false;
    	}
    	

        // gestion des vies gratuites
    	m_useFreeGift = preferences.getBoolean("SlappingPenguinAppFreeLife", false);
    	        
        // The wait state matches none of gameLoop's main-state branches, so the fish stays still
        // until the fade-in timer sets STATE_START_GAME.
        m_stateManager = StateManager.getInstance();
        m_stateManager.setState(StateManager.STATE_WAIT_CLICK_START_GAME);
        m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_NO_SLAP);
        
		// Must run before populateScene, which creates its bodies in m_physicsWorld.
		createPhysics();
		createBackground();
		// Taps anywhere on the scene go to onSceneTouchEvent; the slap button forwards its own
		// presses there as well once the game has started.
		this.setOnSceneTouchListener(this);
    }
    
	
	
    @Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}
    
    @Override
	public void disposeScene() {
	}
    
    @Override
	public void resumeScene() {
	}

    
    /**
     * Goes back to the menu scene; the current score is not kept.
     */
    public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScene(m_engine);	
	}
    
    
    private void createBackground() {   	
    	// Sky colour; m_superItemLayer uses the same RGB so the overlay matches the sky.
    	setBackground(new Background(0.6627451f, 0.8862745f, 1f));
    }
    
    /**
     * Children are drawn in the order they are attached, so the order below sets the layering from
     * sky and clouds at the back to the front ground and indications in front.
     */
    @Override
	public void populateScene() {
        
    	// roof 
		this.m_roof = new Rectangle(0,-100, m_resourcesManager.mSceneWidth, 100, m_resourcesManager.vbom); 
		// Invisible; only its physics body matters. The fixture has zero density, friction and
		// restitution, and its category and mask bits choose which bodies can touch it.
		this.m_roof.setColor(Color.TRANSPARENT); 
		this.m_bodyRoof = PhysicsFactory.createBoxBody(this.m_physicsWorld, this.m_roof, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0, false, GameConstants.CATEGORYBIT_ROOF_GROUND, GameConstants.MASKBITS_ROOF_GROUND, (short) 0));        // collision affected by fish and enemies        
		// The contact listener tells bodies apart only by these user-data strings, so they must
		// match the strings it tests for.
		this.m_bodyRoof.setUserData("roof"); 
		attachChild(m_roof);
		
		// ground 
		Rectangle ground = new Rectangle(0,m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.GROUND_POS_Y), m_resourcesManager.mSceneWidth, 1, m_resourcesManager.vbom); 
		// A 1-pixel strip placed GROUND_POS_Y (plus margin) above the bottom of the scene, used as
		// the floor body.
		ground.setColor(Color.TRANSPARENT); 
		final Body bodyGround = PhysicsFactory.createBoxBody(this.m_physicsWorld, ground, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0, false, GameConstants.CATEGORYBIT_ROOF_GROUND, GameConstants.MASKBITS_ROOF_GROUND, (short) 0)); 
		// Contacts with this body are re-enabled by the listener; once the game has started, a
		// fish touching it starts game over.
		bodyGround.setUserData("ground"); 
		attachChild(ground);
		
        // clouds
		m_cloudsManager = new CloudsManager(this,m_physicsWorld);
		// Clouds get the physics world, so they have bodies; the contact listener ignores every
		// contact involving a cloud.
		m_cloudsManager.createClouds();
				
        // create fault display
		this.createFaultDisplay();
		
		// create score display
		m_scoreManager = new ScoreManager(this);
		// Score and fault count start at zero for each new scene, and the score display is drawn
		// at once with a gain of 0.
		m_score = 0;
		m_nbFault = 0;
		m_scoreManager.showScore(m_score, 0);
							
		// create enemies
    	m_enemyManager= new EnemyManager(this,m_physicsWorld,m_useSound);

        // superItemLayer
		m_superItemLayer = new Rectangle(0,0, m_resourcesManager.mSceneWidth, m_resourcesManager.mSceneHeight, m_resourcesManager.vbom); 
		// Hidden until hit-them-all mode; it sits above the clouds and enemies attached earlier
		// and below the penguin, fish and effects attached later.
		m_superItemLayer.setColor(0.6627451f, 0.8862745f, 1f); 
		m_superItemLayer.setAlpha(0.5f);
		m_superItemLayer.setVisible(false);
		attachChild(m_superItemLayer);

		
        // Background info
		m_backgroundSprite = new RenderSprite(0,m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.BACKGROUND_POS_Y),m_resourcesManager.mTextRegBackground, m_resourcesManager.vbom);
		attachChild(m_backgroundSprite);
		
		// coin
		m_enemyManager.attachCoinIndication();

		
        // penguin
		m_penguin = new Penguin((GameConstants.getValuef(GameConstants.PENGUIN_POS_X)), m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.PENGUIN_POS_Y));
		// The penguin is attached after the coin indication and before the fish, so the fish is
		// drawn over it.
		attachChild(m_penguin);
		
		// fish
		m_fish = new Fish(GameConstants.getValuef(GameConstants.FISH_POS_X),m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.FISH_POS_Y), m_physicsWorld);
		attachChild(m_fish);

		// HitThemAllIndications 
		m_HitThemAllIndications = new RenderSprite(0,0,m_resourcesManager.mTextRegSuperItemIndication, m_resourcesManager.vbom); 
		m_HitThemAllIndications.setVisible(false); 
		attachChild(this.m_HitThemAllIndications); 
		
		// HitThemAllPerfectIndications 
		m_HitThemAllPerfectIndications = new RenderSprite(0,0,m_resourcesManager.mTextRegHitThemAllPerfectIndication, m_resourcesManager.vbom); 
		m_HitThemAllPerfectIndications.setVisible(false); 
		attachChild(this.m_HitThemAllPerfectIndications); 

        // bottom Background info
		final RenderSprite bottomBackgroundSprite = new RenderSprite(0,m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.BOTTOM_FRONTGROUND_POS_Y),m_resourcesManager.mTextRegBottomBackground, m_resourcesManager.vbom);
		attachChild(bottomBackgroundSprite);
	
		// create SlapButton
		final float buttonX = m_resourcesManager.mSceneWidth - GameConstants.getValuef(GameConstants.SLAP_BUTTON_X);
		// The button is placed from the right edge and above the front ground line, so it follows
		// the screen width and margin.
		final float buttonY = GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.SLAP_BUTTON_Y);
		// Region 1 is the pressed look; the normal and disabled looks both use region 0.
		m_slapButton = new ButtonSprite(buttonX,	buttonY, m_resourcesManager.mTextRegSlapButton.getTextureRegion(0), m_resourcesManager.mTextRegSlapButton.getTextureRegion(1), m_resourcesManager.mTextRegSlapButton.getTextureRegion(0), this.m_vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Before the first slap, a press starts the slap only while the penguin is idle or
				// has finished the first part of the slap; after the game starts it is passed on
				// as a tap.
				if(pTouchEvent.isActionDown()) {
					if (!m_gameStarted){
						if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_NO_SLAP || m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_END_START_SLAP){
							m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_START_SLAP);
							startSlapFirstPart();
						}
					}
					else {
						onSceneTouchEvent(SceneManager.getInstance().getCurrentScene(), pTouchEvent);
					}
				}
				return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
			}
		};
		
		this.attachChild(m_slapButton);
		this.registerTouchArea(m_slapButton);
	    // Binds a touch to the area where it went down, so later events of that gesture still
	    // reach the button.
	    this.setTouchAreaBindingOnActionDownEnabled(true);

	    
	    // The pulsing hint around the button exists only in tutorial mode; gameLoop detaches and
	    // disposes it in STATE_HELP_START.
	    if (m_showHelp){
	    	// indications around slap button
		
	    		m_slapButtonIndications = new RenderAnimatedSprite(m_resourcesManager.mSceneWidth - GameConstants.getValuef(GameConstants.SLAP_INDIC_X),GameConstants.getFrontGroundY() - GameConstants.getValuef(GameConstants.SLAP_INDIC_Y),m_resourcesManager.mTextRegSlapButtonIndications, m_resourcesManager.vbom);
		
	    		attachChild(m_slapButtonIndications);
		
	    		// indications around slap button
	    		final long[] frameDurations = new long[5];
	    		Arrays.fill(frameDurations, 60);
	    		frameDurations[4] = 700;
	    		m_slapButtonIndications.animate(frameDurations, 0, 4, true);
	    }
        // create Spalsh Water
		m_splashWater = new RenderAnimatedSprite(GameConstants.getValuef(GameConstants.SPLASHWATER_POS_X),m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SPLASHWATER_POS_Y),m_resourcesManager.mTextRegSplashWater, m_resourcesManager.vbom);
		attachChild(m_splashWater);
        
		// create Spalsh Water Out
		m_splashWaterOut = new RenderAnimatedSprite(GameConstants.getValuef(GameConstants.SPLASHWATER_OUT_POS_X),m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SPLASHWATER_OUT_POS_Y),m_resourcesManager.mTextRegSplashOutWater, m_resourcesManager.vbom);
		attachChild(m_splashWaterOut);

		
		// slapFX
		m_slapFx = new RenderAnimatedSprite(GameConstants.getValuef(GameConstants.SLAP_FX_X),m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.SLAP_FX_Y),m_resourcesManager.mTextRegSlapFx, m_resourcesManager.vbom);
		attachChild(m_slapFx);

		// create Enemy Indication
		m_errorEnemyIndication = new RenderAnimatedSprite(0,0,m_resourcesManager.mTextRegFault, m_resourcesManager.vbom);
		// Uses the fault texture's marked tile and starts fully transparent; a DisappearingPop
		// makes it show briefly where an enemy was hit.
		m_errorEnemyIndication.setCurrentTileIndex(1);
		m_errorEnemyIndication.setAlpha(0f);
		attachChild(m_errorEnemyIndication);	
		
		// HitThemAllIndications 
		m_HitThemAllNinjaOffIndications = new RenderSprite(0,0,m_resourcesManager.mTextRegHitThemAllNinjaOffIndication, m_resourcesManager.vbom); 
		m_HitThemAllNinjaOffIndications.setAlpha(0f);
		attachChild(this.m_HitThemAllNinjaOffIndications); 
		
		
		// create CoinIndication
		m_coinIndication = new RenderAnimatedSprite(0,0,m_resourcesManager.mTextRegCoin, m_resourcesManager.vbom);
		// Rests on its last tile until a hit-them-all coin animation plays it from tile 0.
		m_coinIndication.setCurrentTileIndex(m_coinIndication.getTileCount()-1);
		attachChild(m_coinIndication);	
		
		// The front ground sprite is attached only when the margin is below
		// FRONTGROUND_POS_MAX_Y_VISIBLE.
		if (GameConstants.getMargin() < GameConstants.getValuef(GameConstants.FRONTGROUND_POS_MAX_Y_VISIBLE)){
			final RenderSprite frontgroundSprite = new RenderSprite(0,GameConstants.getFrontGroundY(),m_resourcesManager.mTextRegBottomFrontground, m_resourcesManager.vbom);
			attachChild(frontgroundSprite);		
		}
		
		// Pop lengths in seconds; the ninja-off value also sets when that pop's disappearing phase
		// begins.
		m_errorIndicTotalTime = 0.6f;
		// htaNinjaOff = hitTheAllNinjaOff
		m_htaNinjaOffIndicTotalTime = 1.3f;
		
		// init gameState
    	m_gameStarted = false;
    	// Starting state for one round: no slap yet, first flight still pending, and enemy scoring
    	// held back.
    	m_firstFly = true;
		m_gameStartDelay = false;
		
		// Each frame steps the physics world, moves the clouds, then runs gameLoop, so gameLoop
		// reads positions after this frame's step.
		this.registerUpdateHandler(new IUpdateHandler() {

			public void onUpdate(float pSecondsElapsed) {
				// update physic
				m_physicsWorld.onUpdate(pSecondsElapsed);
				
				// update Clouds
				m_cloudsManager.checkCloudsPosition();
				// gameLoop
				gameLoop();
			}
	
			@Override
			public void reset() {
			}
		});
		
		
		// Starts the fade-in; its end starts the 0.4 s timer that begins the first jump.
		createFadeIn();
		
    }
        
    /**
     * Stacks the slots vertically from (ERROR_X, ERROR_Y) with a pitch of one slot height plus
     * ERROR_SIZE; for example, a 40 px slot and an ERROR_SIZE of 10 put the slots at offsets 0, 50
     * and 100, and the free-life slot at 150.
     */
    public void createFaultDisplay(){
		
		// create Fault indication with a delta position
		float deltaX = GameConstants.getValuef(GameConstants.ERROR_X);
		float deltaY = GameConstants.getValuef(GameConstants.ERROR_Y);
		m_fault_1 = new RenderAnimatedSprite(deltaX + 0,deltaY + 0,m_resourcesManager.mTextRegFault, m_resourcesManager.vbom);
		attachChild(m_fault_1);
		
		m_fault_2 = new RenderAnimatedSprite(deltaX + 0,deltaY + m_fault_1.getHeight() + GameConstants.getValuef(GameConstants.ERROR_SIZE),m_resourcesManager.mTextRegFault, m_resourcesManager.vbom);
		attachChild(m_fault_2);	
		
		m_fault_3 = new RenderAnimatedSprite(deltaX + 0,deltaY + (m_fault_1.getHeight() + GameConstants.getValuef(GameConstants.ERROR_SIZE)) * 2,m_resourcesManager.mTextRegFault, m_resourcesManager.vbom);
		attachChild(m_fault_3);	        	
		// The base limit is 3; the free life raises it to 4 and adds a slot drawn with its own
		// texture.
		m_nbMaxFault = 3;
        	
        if (m_useFreeGift){
        	m_nbMaxFault = 4;
    		
    		m_fault_extra = new RenderAnimatedSprite(deltaX + 0,deltaY + (m_fault_1.getHeight() + GameConstants.getValuef(GameConstants.ERROR_SIZE)) * 3,m_resourcesManager.mTextRegFaultExtra, m_resourcesManager.vbom);
    		attachChild(m_fault_extra);

        }
		
    }
    
    /**
     * Marks every slot up to the current fault count, so two faults in one frame mark both.
     */
    public void faultLoop(){

    	// Each test is cumulative, so a count of 3 marks slots 1 to 3 even if the count jumped by
    	// 2 in one frame.
    	if (m_nbFault >=  1)
    		m_fault_1.setCurrentTileIndex(1); 
    	if (m_nbFault >=  2)
    		m_fault_2.setCurrentTileIndex(1); 
    	if (m_nbFault >=  3)
    		m_fault_3.setCurrentTileIndex(1);
    	if (m_nbFault >=  4 && m_useFreeGift)
    		m_fault_extra.setCurrentTileIndex(1);

		// gameLoop calls this only outside the game-over states, and this block switches to
		// STATE_START_GAME_OVER, so the stop calls run once per run.
		if (m_nbFault >= m_nbMaxFault){
			m_stateManager.setState(StateManager.STATE_START_GAME_OVER);
			
			// When the penguin is in STATE_PENGUIN_SLAP_FAULT the fish keeps its current velocity;
			// otherwise it is given the error velocity.
			if (m_stateManager.getPenguinState() != StateManager.STATE_PENGUIN_SLAP_FAULT){
				m_fish.getBody().setLinearVelocity(0, GameConstants.getSpeedValuef(GameConstants.FISH_ERROR_VELOCITY));				
			}
			m_fish.setScale(1);
			m_fish.stopAnimation(16);
			m_enemyManager.stop();
			m_cloudsManager.stop();
		}
	
    }
    
    /**
     * Applies one score step from the enemy manager or a bonus: a negative value counts one fault
     * and adds nothing, 1 plays the point sound, 2 plays the slalom sound, and other values add
     * points silently. For example, a score of 7 with a step of -1 raises the fault count by one,
     * keeps the score at 7 and shows (7, 0).
     */
    public void scoreLoop(int scoreplus) {
    	
		if (scoreplus < 0){
			// there is a fault
			m_nbFault++;
			scoreplus = 0;

			if (m_useSound && GameTools.isVolumeEnable())
		   		m_resourcesManager.mPointSlalomErrorSound.play();

		}else{
			if (m_useSound && GameTools.isVolumeEnable())
			{
				if (scoreplus == 1)
			   		m_resourcesManager.mPointSound.play();
				else if (scoreplus == 2)
			   		m_resourcesManager.mPointSlalomSound.play();
			}
		}

    	
    	// The score display receives both the new total and this step's gain, which is 0 for a
    	// fault.
    	m_score += scoreplus;
    	if (m_score < 0){
    		m_score = 0;
    	}
    	m_scoreManager.showScore(m_score, scoreplus);
    	
	}
    
	/**
	 * Exactly one branch of the main-state if/else chain runs per frame. The fish-state, slap
	 * release, fault and idle checks after it run every frame whatever that branch was.
	 */
	public void gameLoop() {

		// start jump
		if (m_stateManager.getState() == StateManager.STATE_START_GAME) {
			
			// STATE_START_GAME is set by the fade-in timer; moving to STATE_JUMPING at once makes
			// the jump start a single time.
			if (m_useSound && GameTools.isVolumeEnable())
				m_resourcesManager.mStartJumpSound.play();
			
			m_stateManager.setState(StateManager.STATE_JUMPING);
			
			m_fish.startJump();
			startSplashWaterOut();

		}
		// jump with broken bridge
		else if (m_stateManager.getState() == StateManager.STATE_START_FLYING) {
			// tuto
			if (m_showHelp) {
				
				// Screen y grows downward, so a smaller y means the fish is higher. In the
				// tutorial the fish is stopped once it rises past LIMIT_FISH_INDIC so the player
				// can be shown where to tap.
				if (m_fish.getY() < m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_FISH_INDIC)) {
					// remove jump stats
					m_stateManager.setState(StateManager.STATE_HELP_START);
					
					// stop clouds
					m_cloudsManager.stop();
					
					m_fish.getBody().setAngularVelocity(0);
					m_fish.setCurrentTileIndex(17);
				} else
					// change orientation using position and speed of the body
					m_fish.changeOrientationSlap(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_SLAP));

			} else {
				// case where fish arrive to apex of the jump
				if (m_fish.getBody().getLinearVelocity().y > 0) {
					// remove jump stats
					m_fish.getBody().setAngularVelocity(0);
					// A positive vertical velocity means the fish has passed the top of its arc
					// and is falling; the jump-fall tile is shown only while the fish state is
					// normal.
					m_stateManager.setState(StateManager.STATE_FLYING);
					if (m_stateManager.getFishState() == StateManager.STATE_FISH_NORMAL)
						m_fish.setCurrentTileIndex(16); // jumpFallTile
				} else
					// change orientation using position and speed of the body
					m_fish.changeOrientationSlap(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_SLAP));
			}
			// While the slapped fish rises, enemies are checked without new ones being added.
			int scoreplus = m_enemyManager.gameLoopWithoutAdd(m_fish);
			scoreLoop(scoreplus);
		}
		// apply velocity after fish stop IT
		else if (m_stateManager.getState() == StateManager.STATE_HELP_START) {
			// The isDisposed check makes the hint swap happen once; later frames in this state
			// skip it.
			if (m_showHelp && !m_slapButtonIndications.isDisposed()){
				m_slapButtonIndications.stopAnimation();
				m_slapButtonIndications.detachSelf();
				m_slapButtonIndications.dispose();
				
				// The fish hint is placed 1.5 fish heights below the fish's top; a fish at y 200
				// and 60 px tall puts it at y 290.
				m_fishIndications = new RenderSprite(GameConstants.getValuef(GameConstants.FISH_INDICATION_X),m_fish.getY() + m_fish.getHeight() * 1.5f,m_resourcesManager.mTextRegFishIndications,m_resourcesManager.vbom);
				attachChild(m_fishIndications);
				
			}
			// A kinematic body with zero velocity is not moved by gravity, so the fish hangs in
			// place until a tap in STATE_HELP_END makes it dynamic again.
			m_fish.getBody().setType(BodyDef.BodyType.KinematicBody);
			m_fish.getBody().setLinearVelocity(0, 0);
			m_stateManager.setState(StateManager.STATE_HELP_END);
			
		} 
		// fly
		else if (m_stateManager.getState() == StateManager.STATE_FLYING) {

			// Runs on the first flying frame: the free life is spent, the grace timer starts and
			// the tutorial ends.
			if (m_firstFly) {
				
		    	// clear free gift
		    	final SharedPreferences preferences =  ResourcesManager.getInstance().activity.getSharedPreferences("SlappingPenguinAppPreferences",Context.MODE_PRIVATE);
		    	final SharedPreferences.Editor editor = preferences.edit();
		    	
	    		editor.putBoolean("SlappingPenguinAppFreeLife", false);
	    		editor.commit();
	    		
	    		// The timer removes itself when it fires, so m_gameStartDelay is set once, 1.5 s
	    		// later.
	    		this.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() 
	    	        {   

	    			public void onTimePassed(final TimerHandler pTimerHandler) 
	    	           {
	    				unregisterUpdateHandler(pTimerHandler);
	    	    			m_gameStartDelay = true;
	    				
	    	           }
	    	   }));
				m_firstFly = false;
				if (m_showHelp && !m_fishIndications.isDisposed()){
					m_fishIndications.detachSelf();
					m_fishIndications.dispose();
					m_showHelp = false;
				}
			}
		
			// Below LIMIT_FALL_Y the fish is falling for good: taps no longer lift it, because
			// onSceneTouchEvent needs the centre at or above that line.
			if (m_fish.getBodyCenterY() > m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y)) {
				// suspension
				m_stateManager.setState(StateManager.STATE_FALLING);
				if (m_gameStartDelay){
					int scoreplus = m_enemyManager.gameLoopWithoutAdd(m_fish);
					scoreLoop(scoreplus);
				}
				// second part of the slap is launched if slap button off
				if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_START_SLAP_FAULT){
					// If the penguin started a fault slap while the fish was low, the second part
					// of the slap plays once the fish falls past the line.
					m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_SLAP_FAULT);
					startSlapSecondPart();
				}
			} else {
				// case where the penguin starts following fish jump
				if (m_fish.getBodyCenterY() > m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_START_SLAP_FAULT_Y) && m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_NO_SLAP ) {
					// When the fish dips below LIMIT_START_SLAP_FAULT_Y while the penguin is idle,
					// the penguin starts a slap on its own.
					m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_START_SLAP_FAULT);
					startSlapFirstPartFault();
				}
				
				// Only while flying above the fall line may the enemy manager add enemies
				// (gameLoop rather than gameLoopWithoutAdd).
				if (m_gameStartDelay){
					int scoreplus = m_enemyManager.gameLoop(m_fish);
					scoreLoop(scoreplus);
				}
			}
			
			// first part of the slap is finished once the fish is high enough
			if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_START_SLAP_FAULT && m_fish.getBodyCenterY() < m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_START_STOP_FAULT_Y)) {
					// Once the fish rises back above LIMIT_START_STOP_FAULT_Y, the fault slap is
					// wound back and its listener returns the penguin to idle.
					m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_END_START_SLAP_FAULT);
					startSlapEndPartFault();
			}
			
		}
		// end jump : hit the ground
		else if (m_fish.getBodyCenterY() > m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_START_SPLASH_Y)
				&& (m_stateManager.getState() == StateManager.STATE_END_JUMPING || m_stateManager.getState() == StateManager.STATE_START_GAME_OVER || m_stateManager.getState() == StateManager.STATE_START_FLYING)) {
			
			// A fish reaching the splash line in game over moves to STATE_GAME_OVER with its
			// sound; in the other listed states it just splashes. Either way the splash animation
			// decides what follows.
			if (m_stateManager.getState() != StateManager.STATE_START_GAME_OVER) {
				m_stateManager.setState(StateManager.STATE_SPLASHING);
			} else {
				m_stateManager.setState(StateManager.STATE_GAME_OVER);
				if (m_useSound && GameTools.isVolumeEnable())
					m_resourcesManager.mEndJumpGameOverSound.play();

			}
			startSplashWater();
		}
		// waiting for jump reset
		else if (m_stateManager.getState() == StateManager.STATE_SPLASHING_FINISHED) {
			// if fish is up, start another jump
			if (m_fish.getBody().getLinearVelocity().y == 0) {
				
				// The pre-game loop: after a splash ends, the fish jumps again once its vertical
				// velocity is exactly zero.
				if (m_useSound && GameTools.isVolumeEnable())
					m_resourcesManager.mStartJumpSound.play();
				
				m_stateManager.setState(StateManager.STATE_JUMPING);
				m_fish.startJump();
				startSplashWaterOut();
			}
		}
		// jump
		else if (m_stateManager.getState() == StateManager.STATE_JUMPING) {

			// The jump sound switches to the falling one as the velocity turns downward;
			// STATE_END_JUMPING is then caught by the splash check above.
			if (m_fish.getBody().getLinearVelocity().y > 0) {
				if (m_useSound && GameTools.isVolumeEnable())
					m_resourcesManager.mEndJumpSound.play();
				m_stateManager.setState(StateManager.STATE_END_JUMPING);
			}

			// change orientation using position and speed of the body
			m_fish.changeOrientationJump(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_JUMP_MAX), m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_JUMP_MIN));
		} else if (m_stateManager.getState() == StateManager.STATE_END_JUMPING) {

			// change orientation using position and speed of the body
			m_fish.changeOrientationJump(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_JUMP_MAX), m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_JUMP_MIN));

		} else if (m_stateManager.getState() == StateManager.STATE_FALLING || m_stateManager.getState() == StateManager.STATE_START_GAME_OVER	) {
			// change orientation using position and speed of the body

			m_fish.changeOrientationJump(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_FALL_MAX), m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.FISH_ORIENTATION_FALL_MIN));
			// While falling or in game over, enemies already on screen are still checked, but none
			// are added.
			int scoreplus = m_enemyManager.gameLoopWithoutAdd(m_fish);
			scoreLoop(scoreplus);
		}

		// hitThemAllEnd -> resume
		if (m_stateManager.getFishState() == StateManager.STATE_FISH_INVINSIBLE_ANIM_END) {
			// ANIM_END is set when the transform timer ends with no tap; enemies resume here and
			// the fish becomes plainly invincible, so this runs once.
			m_enemyManager.resume();
			m_enemyManager.resumeAdding();
		    StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE);

		}
		// hitThemAll
		if (m_stateManager.getFishState() == StateManager.STATE_FISH_INVINSIBLE_BALLOON_ANIM_END){
			// BALLOON_ANIM_END is not set by this class; startHitThemAllMode moves the fish state
			// to INVINSIBLE_ANIM, so it is called once.
			startHitThemAllMode();
		}
		
		// END_START_SLAP is set when the first slap animation ends. The swing waits until the
		// button is released, so holding it delays the slap.
		if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_END_START_SLAP){
			if (!m_slapButton.isPressed()){
				m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_SLAP);
				startSlapSecondPart();
			}
		}
		// Skipped in the game-over states so that faultLoop's stop calls run once.
		if (m_stateManager.getState() != StateManager.STATE_GAME_OVER && m_stateManager.getState() != StateManager.STATE_START_GAME_OVER)			
			faultLoop();
		
		// Idle mode
		if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_NO_SLAP){
			// While the penguin is idle, it is held on tile 12 and the slap effect on tile 3.
			if (m_penguin.getCurrentTileIndex() != 0 ||m_penguin.getCurrentTileIndex() != 12 )
				m_penguin.setCurrentTileIndex(12);
			
			if (m_stateManager.getPenguinState() == StateManager.STATE_PENGUIN_NO_SLAP )
				if (m_slapFx.getCurrentTileIndex() != 0 || m_penguin.getCurrentTileIndex() != 3 )
					m_slapFx.setCurrentTileIndex(3);

		}

	}
	
	/**
	 * Handles a tap as a flap. Taps are ignored in the game-over states, and while the fish state
	 * is INVINSIBLE_ANIM or above, except that a tap during the transform pause (ANIM_BRIDGE)
	 * resumes play.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		
		// The fly sound is replayed at a random rate from these bounds divided by 100, about 0.65
		// to 0.75, so repeated flaps do not sound the same.
		final int pitchMin = 65;
		final int pitchMax = 75;
	
		if ((this.m_physicsWorld != null) &&  (pSceneTouchEvent.isActionDown())) {
			if (m_stateManager.getState() != StateManager.STATE_GAME_OVER  && m_stateManager.getState() != StateManager.STATE_START_GAME_OVER){
				if (m_stateManager.getFishState() < StateManager.STATE_FISH_INVINSIBLE_ANIM) {
					// First flap after the slap, outside the tutorial: only once the fish is above
					// LIMIT_START_FLY_Y.
					if (m_stateManager.getState() == StateManager.STATE_START_FLYING && m_fish.getBodyCenterY() < m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_START_FLY_Y) && !m_showHelp) {
						
						
						if (m_useSound && GameTools.isVolumeEnable()){
							final float factor = (GameTools.getRandomNumber(pitchMin,pitchMax)/100.0f);
							m_resourcesManager.mFlySound.stop();
							m_resourcesManager.mFlySound.setRate(factor);
							m_resourcesManager.mFlySound.play();
						}
						m_stateManager.setState(StateManager.STATE_FLYING);
	
						m_fish.startFly();
						
					} else if (m_showHelp && m_stateManager.getState() == StateManager.STATE_HELP_END){
						// Tutorial flap from the hanging fish: clouds were stopped in
						// STATE_START_FLYING, and the body must be made dynamic again before
						// startFly.
						m_cloudsManager.resume();
						
						if (m_useSound && GameTools.isVolumeEnable()){
							final float factor = (GameTools.getRandomNumber(pitchMin,pitchMax)/100.0f);
							m_resourcesManager.mFlySound.stop();
							m_resourcesManager.mFlySound.setRate(factor);
							m_resourcesManager.mFlySound.play();
						}
						
						m_fish.getBody().setType(BodyDef.BodyType.DynamicBody);
						m_fish.startFly();
						m_stateManager.setState(StateManager.STATE_FLYING);
						
					}	
					else if (m_stateManager.getState() == StateManager.STATE_FLYING && m_fish.getBodyCenterY() <= m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y)) {
						// Normal flap while flying; it is refused once the fish centre is below
						// LIMIT_FALL_Y.
						if (m_useSound && GameTools.isVolumeEnable()){
							final float factor = (GameTools.getRandomNumber(pitchMin,pitchMax)/100.0f);
							m_resourcesManager.mFlySound.stop();
							m_resourcesManager.mFlySound.setRate(factor);
							m_resourcesManager.mFlySound.play();
						}
						m_fish.startFly();
					}
					
				} else {
					// A tap during the transform pause ends it early. It does what the transform
					// timer does on timeout, but also resumes enemies and sets INVINSIBLE
					// directly.
					if (m_stateManager.getFishState() == StateManager.STATE_FISH_INVINSIBLE_ANIM_BRIDGE){
						m_superItemLayer.setVisible(false);
						m_HitThemAllIndications.setVisible(false);
						m_fish.resume();
						m_cloudsManager.resume();
						m_enemyManager.resumeAdding();
						m_enemyManager.resume();
					    StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE);
					    
						if (m_useSound && GameTools.isVolumeEnable()){
							final float factor = (GameTools.getRandomNumber(pitchMin,pitchMax)/100.0f);
							m_resourcesManager.mFlySound.stop();
							m_resourcesManager.mFlySound.setRate(factor);
							m_resourcesManager.mFlySound.play();
						}
						m_fish.startFly();
						
					}
					
				}
			}
		}
		// Returning false leaves the event unconsumed.
		return false;	

	}
	

	
	/**
	 * First part of the slap, started from the button: penguin frames 1 to 3 at 15, 15 and 50 ms
	 * (80 ms). The listener sets END_START_SLAP, and gameLoop starts the second part once the
	 * button is released.
	 */
	public void startSlapFirstPart() {
		
		if (m_useSound && GameTools.isVolumeEnable())
			m_resourcesManager.mFirstPartSlapSound.play();
		
		final long[] frameDurations = new long[3];
		Arrays.fill(frameDurations, 15);
		frameDurations[2] = 50;
		m_penguin.animate(frameDurations, 1, 3, false,
				new AnimatedSprite.IAnimationListener() {
					
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_END_START_SLAP);
					}
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
					
				});
	}

	/**
	 * Same wind-up without a listener; in this path gameLoop moves the penguin state by the fish's
	 * height.
	 */
	public void startSlapFirstPartFault() {
		
		if (m_useSound && GameTools.isVolumeEnable())
			m_resourcesManager.mFirstPartSlapSound.play();
		
		final long[] frameDurations = new long[3];
		Arrays.fill(frameDurations, 15);
		frameDurations[2] = 50;
		m_penguin.animate(frameDurations, 1, 3, false);
	}

	/**
	 * Winds the penguin back over frames 10 to 12 at 20 ms each and then returns it to idle, so
	 * another slap can start.
	 */
	public void startSlapEndPartFault() {
		final long[] frameDurations = new long[3];
		Arrays.fill(frameDurations, 20);
		m_penguin.animate(frameDurations, 10, 12, false,
				new AnimatedSprite.IAnimationListener() {
					
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_NO_SLAP);
					}
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
					
				});
	}

	/**
	 * The swing: penguin frames 4 to 8 at 22 ms each (110 ms). The fish is tested against the slap
	 * window on every frame change, so a hit can land on any of them.
	 */
	public void startSlapSecondPart() {
		
		final long[] frameDurations = new long[5];
		Arrays.fill(frameDurations, 22);
		
		final long[] frameDurationsFx = new long[3];
		Arrays.fill(frameDurationsFx, 20);
	
		if (m_useSound && GameTools.isVolumeEnable())
			m_resourcesManager.mStartSlapSound.play();
		
		m_penguin.animate(frameDurations, 4, 8, false,
				new AnimatedSprite.IAnimationListener() {
					
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						
						// Before the game starts the LOW/HIGH_LIMIT_SLAP window is used;
						// afterwards the in-game window is used.
						if ((!m_gameStarted && m_fish.isSlapped(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LOW_LIMIT_SLAP), m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.HIGH_LIMIT_SLAP))) 
								|| (m_gameStarted && m_fish.isSlapped(m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LOW_LIMIT_SLAP_IN_GAME), m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.HIGH_LIMIT_SLAP_IN_GAME)))) {	
							
							// slap the bridge
							if (m_stateManager.getState() != StateManager.STATE_START_FLYING) {
								
								if (m_useSound && GameTools.isVolumeEnable()){
									m_resourcesManager.mEndJumpSound.stop();
									m_resourcesManager.mSlapSound.play();
								}
								
								// Entering STATE_START_FLYING makes the later frames of this swing
								// skip the hit, so one swing launches the fish once. Starting the
								// game also disables the button.
								m_stateManager.setState(StateManager.STATE_START_FLYING);
								m_gameStarted = true;
								m_slapButton.setEnabled(false);
								
								if (m_showHelp){
									m_fish.startFlyFromSlapHelp();
								}else{
									m_fish.startFlyFromSlap();
								}

								// A slap during any non-normal fish state cancels hit-them-all:
								// the fish goes back to normal, adding pauses, and the ninja-off
								// pop is shown from scale 0.
								if (StateManager.getInstance().getFishState() != StateManager.STATE_FISH_NORMAL){
									StateManager.getInstance().setFishState(StateManager.STATE_FISH_NORMAL);
									m_enemyManager.pauseAdding();
									m_HitThemAllNinjaOffIndications.setPosition(GameConstants.getValuef(GameConstants.HIT_THEM_ALL_NINJAOFF_POS_X),m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.HIT_THEM_ALL_NINJAOFF_POS_Y));
									m_HitThemAllNinjaOffIndications.setScale(0);
									
									// The pop's run() calls endHitThemAllMode(true), which uses
									// the short 0.1 s wait and no switch sound.
									final AppearingAndDisappearingPop ninjaOffIndicPop = new AppearingAndDisappearingPop(SceneManager.getInstance().getCurrentScene(), m_HitThemAllNinjaOffIndications, 1.1f, m_htaNinjaOffIndicTotalTime, 0.2f,0.3f, m_htaNinjaOffIndicTotalTime - 0.2f){

										@Override
										public void run() {
											GameScene.this.endHitThemAllMode(true);
										}
										
									};
									ninjaOffIndicPop.start();
								}
								
								
										
								// slap Fx
								frameDurationsFx[1] = 100;
								// The effect plays frames 1 to 3 at 20, 100 and 20 ms, holding the
								// middle frame longest.
								m_slapFx.animate(frameDurationsFx, 1, 3, false);
								
							}
						}

					}
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
					// When the swing ends the penguin plays its bridge slap and the state records
					// it.
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						m_penguin.startSlapBridge();
						m_stateManager.setPenguinState(StateManager.STATE_PENGUIN_BRIDGE_START_SLAP);
					}
					
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
					
				});
		
	}

	/**
	 * Plays the 11-frame splash at 85 ms per frame (935 ms). During a game it first stops enemies
	 * and clouds, and at the end it loads the game-over scene; before the game it sets
	 * STATE_SPLASHING_FINISHED so gameLoop starts the next jump.
	 */
	public void startSplashWater() {

				
    	if (this.m_gameStarted){
    		m_enemyManager.stop();
    		m_cloudsManager.stop();
   		

		}     
    	
		final long[] frameDurations = new long[11];
		Arrays.fill(frameDurations, 85);
		
		m_splashWater.animate(frameDurations, 1, 11, false,
				new AnimatedSprite.IAnimationListener() {
					
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// show game over screen
			        	if (m_gameStarted){
			        		// Clouds are detached here and passed with the final score to the
			        		// game-over scene.
			        		m_cloudsManager.detach();
	       
			    			SceneManager.getInstance().loadGameOverScene(m_engine,m_cloudsManager.getClouds(),m_score);
						
						}else
							m_stateManager.setState(StateManager.STATE_SPLASHING_FINISHED);
					}
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
					
				});

	}
	
	/**
	 * Splash for the fish leaving the water: 8 frames at 95 ms (760 ms), with no listener, so no
	 * state depends on it.
	 */
	public void startSplashWaterOut() {

		final long[] frameDurations = new long[8];
		Arrays.fill(frameDurations, 95);
		
		m_splashWaterOut.animate(frameDurations, 0, 7, false);

	}
	
    private void createPhysics()
	{    	
    
    	// Gravity points along +y (down on screen); the false argument keeps bodies from sleeping.
    	this.m_physicsWorld = new PhysicsWorld(new Vector2(0,GameConstants.getSpeedValuef(GameConstants.GRAVITY)), false);
    	this.m_physicsWorld.setContactListener(createContactListener());
    	
    	registerUpdateHandler(this.m_physicsWorld);
	}
    
    /**
     * Every contact is disabled at the start, so bodies pass through each other; only fish-roof
     * contacts and contacts with the ground are re-enabled. All other pairs just trigger game
     * logic.
     */
    private ContactListener createContactListener()
	{
		ContactListener contactListener = new ContactListener()
		{
			public void beginContact(Contact contact)
			{

				// Every body in this world is expected to carry a String user data, since both
				// casts and the startsWith calls use it.
				final String userDataA = (String)contact.getFixtureA().getBody().getUserData();
				final String userDataB = (String)contact.getFixtureB().getBody().getUserData();
				
				// Disabled before any test so that enemy and super item contacts never push the
				// fish.
				contact.setEnabled(false);
				
				// ignore if one of the object hit a cloud
				if (!(userDataA == "cloud" || userDataB == "cloud")) {
				
					// fish hits an enemy
					if (userDataA == "fish" && userDataB.startsWith("enemy")|| userDataB == "fish" && userDataA.startsWith("enemy")) {
		
						// Enemy contacts during STATE_START_GAME_OVER do nothing, not even
						// removing the enemy.
						if (m_stateManager.getState() != StateManager.STATE_START_GAME_OVER){
						
							if (m_useSound && GameTools.isVolumeEnable()){
								// Math.random() * 11 cast to int gives 0 to 10, so the rate is
								// 0.90 to 1.00.
								int nombreAleatoire = (int) (Math.random() * 11) + 90;
								final float factor = nombreAleatoire/100.0f;
								m_resourcesManager.mEnemySound.setRate(factor);
								m_resourcesManager.mEnemySound.play();
							}
							// The knock-back is the error velocity plus a quarter of any upward
							// (negative) speed; for example a base of 5 and a vy of -8 give 5 +
							// (-2) = 3.
							float vel = GameConstants.getSpeedValuef(GameConstants.FISH_ERROR_VELOCITY);

							if(m_fish.getBody().getLinearVelocity().y < 0)
								vel += m_fish.getBody().getLinearVelocity().y/4;
							
							// decrease fish Velocity
							m_fish.changeVelocity(vel);
							
						    String enemyid = userDataA;
							if (userDataB.startsWith("enemy"))
							   enemyid = userDataB;
	
		
							// check if we are in superItem mode
							if (StateManager.getInstance().getFishState() == StateManager.STATE_FISH_NORMAL){
								// Normal fish: a fault. Body positions in metres are converted to
								// pixels with the default ratio, and the pop is shifted right by
								// 0.6 enemy widths. The fault count is raised directly rather than
								// through scoreLoop, so no error sound plays, and faultLoop marks
								// it next frame.
								float posX;
								float posY;
								
								if (userDataA.startsWith("enemy")){
									posX = contact.getFixtureA().getBody().getPosition().x*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT +m_resourcesManager.mTextRegEnemy.getWidth()*0.6f;
									posY = contact.getFixtureA().getBody().getPosition().y*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
								}
								else{
									posX = contact.getFixtureB().getBody().getPosition().x*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT +m_resourcesManager.mTextRegEnemy.getWidth()*0.6f;
									posY = contact.getFixtureB().getBody().getPosition().y*PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
								}
								
								m_errorEnemyIndication.setPosition(posX,posY);
								
								final DisappearingPop enemyIndicPop = new DisappearingPop(SceneManager.getInstance().getCurrentScene(),m_errorEnemyIndication,m_errorIndicTotalTime);
								enemyIndicPop.start();
								
								m_fish.stopAnimation(16);
								m_nbFault ++;
	
						
							}

							else{
								// Invincible fish: the hit is counted for the perfect check and
								// scored, and a coin pops near the fish.
								StateManager.getInstance().addHit();
								scoreLoop(GameConstants.ENEMY_HIT_THEM_ALL_HIT_VALUE);
								
								float posX = m_fish.getBodyCenterX() + m_resourcesManager.mTextRegEnemy.getWidth()*0.5f + GameConstants.getValuef(5);
								float posY = m_fish.getBodyCenterY() - GameConstants.getValuef(10);
								
							    m_coinIndication.setPosition(posX,posY);
							    
								// Coin frames run at 30 ms, except the third-from-last at 60 ms
								// and the second-from-last at 300 ms; with 8 tiles, tile 5 lasts
								// 60 ms and tile 6 lasts 300 ms, ending on tile 7.
								final long[] frameDurations = new long[m_coinIndication.getTileCount()];
								Arrays.fill(frameDurations, 30);
								frameDurations[m_coinIndication.getTileCount() - 3] = 60;
								frameDurations[m_coinIndication.getTileCount() - 2] = 300;
								m_coinIndication.animate(frameDurations, 0, m_coinIndication.getTileCount()-1, false);
								
								final DisappearingPop coinIndicPop = new DisappearingPop(SceneManager.getInstance().getCurrentScene(),m_coinIndication,0.4f);
								coinIndicPop.start();
								
								m_fish.stopAnimation(20);
								
								 // Hitting this enemy id ends hit-them-all right away, with the
								 // long wait or the perfect pop.
								 if (enemyid.equals("enemy_hitemall_10")){
									endHitThemAllMode(false);
								}
								

							}
							
							// remove the enemy
							m_enemyManager.setEnemyAsDead(enemyid);								
						}
						
					} else if (userDataA == "fish" && userDataB.startsWith("superItem")
							|| userDataB == "fish" && userDataA.startsWith("superItem")) {

						// Collecting a super item switches it off, freezes enemies, fish and
						// clouds, and puts the fish on tile 5 in BALLOON_ANIM, which gameLoop
						// later follows into startHitThemAllMode.
						if (userDataB.startsWith("superItem"))
							m_enemyManager.setSuperItemOff(userDataB);
						else
							m_enemyManager.setSuperItemOff(userDataA);
						
	
						// start SuperItem
						if (m_useSound && GameTools.isVolumeEnable())
							m_resourcesManager.mSuperItemSound.play();

						StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE_BALLOON_ANIM);
						m_enemyManager.pause();
						m_enemyManager.pauseAdding();
						
						m_fish.pause();
						m_cloudsManager.stop();
						m_fish.stopAnimation();
						m_fish.setCurrentTileIndex(5);

					// fish hit the roof
					} else if (userDataA == "fish" && userDataB == "roof" || userDataB == "fish" && userDataA == "roof") {
						// The roof is solid for the fish, so flapping cannot carry it off the top
						// of the screen.
						contact.setEnabled(true);
					
					}
					else if (userDataB == "ground" || userDataA == "ground" ) {
						contact.setEnabled(true);

					}
					
					// fish hit the ground
					if (m_gameStarted && m_stateManager.getState() != StateManager.STATE_START_GAME_OVER && m_stateManager.getState() != StateManager.STATE_GAME_OVER){
						// Checked after the chain above for every non-cloud contact: once the game
						// has started, a fish touching the ground starts game over however many
						// faults there are.
						if (userDataA == "fish" && userDataB.startsWith("ground") || userDataB == "fish"&& userDataA.startsWith("ground")) {
							m_stateManager.setState(StateManager.STATE_START_GAME_OVER);
						}
					}
				}
			}

			public void endContact(Contact contact)
			{
			}

			public void preSolve(Contact contact, Manifold oldManifold) { }

			public void postSolve(Contact contact, ContactImpulse impulse) { }
		};

		return contactListener;
	}
    
    /**
     * Fades the scene in, then after m_fishStartDelay (0.4 s) sets STATE_START_GAME. The timer is
     * built first but registered only from the fade's run().
     */
    public void createFadeIn() {

		m_fishStartDelay = 0.4f;
		
		final IUpdateHandler th = new TimerHandler(m_fishStartDelay,new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				m_stateManager.setState(StateManager.STATE_START_GAME);

			}
		});

		final FadeIn fadeInAnim = new FadeIn(this) {

			@Override
			public void run() {
				// start the jump timer once the fade in is over
				registerUpdateHandler(th);
			}

		};
		fadeInAnim.start();

	}
    /**
     * Starts the hit-them-all transform: overlay on, fish state INVINSIBLE_ANIM (so gameLoop does
     * not call this again), and the indication placed next to the fish and scaled from 0.
     */
    private void startHitThemAllMode(){
    	m_superItemLayer.setVisible(true);	
    	// The indication is placed above the fish by default and moved below it when the fish's
    	// bottom is less than the distance from the fish's top to the fall line.
    	StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE_ANIM);
    	
		m_HitThemAllIndications.setVisible(true);

		// set position of the indic relative to the fish
		
		float posY = m_fish.getY() - GameConstants.getValuef(GameConstants.HIT_THEM_ALL_SPACE) - m_HitThemAllIndications.getHeight(); 
		
		// the high of the ground
		if (m_fish.getY() + m_fish.getHeight() < m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y) - m_fish.getY() ){
			// For example, with the fall line at 600, a fish at y 200 and 60 px tall has 260 < 400
			// and is labelled below; at y 300, 360 < 300 fails and the label stays above.
			posY = m_fish.getY() + m_fish.getHeight() + GameConstants.getValuef(GameConstants.HIT_THEM_ALL_SPACE) ; 
		}
		m_HitThemAllIndications.setPosition(GameConstants.getValuef(GameConstants.HIT_THEM_ALL_POS_X),posY);
		m_HitThemAllIndications.setScale(0);
		m_hitThemAllIndicCurrentTime = 0;
		m_fishTransformCurrentTime = 0;
		
		m_startedSuperFishAnim = false;
	
		// appear HitThemAllIndic
		 this.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() 
	        {   

			  public void onTimePassed(final TimerHandler pTimerHandler) 
	           {
				  
				   
				  m_HitThemAllIndications.setScale(1);	
			  	  m_hitThemAllIndicCurrentTime = 0;	
	    			unregisterUpdateHandler(pTimerHandler);	    			
	    			
	           }
	   }){

			@Override
			public void onUpdate(float pSecondsElapsed) {

				m_hitThemAllIndicCurrentTime += pSecondsElapsed;

				// scale animation
				float scale;
				if (m_hitThemAllIndicCurrentTime <= 0.2f)
				{
					scale = (m_hitThemAllIndicCurrentTime / 0.2f) * 1.15f;
					m_HitThemAllIndications.setScale(scale);
				}else{

					scale =1.15f - ((m_hitThemAllIndicCurrentTime - 0.2f) / 0.2f) * (1.15f - 1f);	
					m_HitThemAllIndications.setScale(scale);
				}
				
				// 0.1 s into the pop, the fish transform timer starts, once.
				if (m_hitThemAllIndicCurrentTime > 0.1f && !m_startedSuperFishAnim){
					
					m_startedSuperFishAnim = true;

					// The 0.85 s transform timer is registered on the current scene. At its end,
					// if nobody tapped during the pause, the fish and clouds resume and the fish
					// state becomes ANIM_END.
					SceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(0.85f, new ITimerCallback() 
					{   
						public void onTimePassed(final TimerHandler pTimerHandler) 
						  {					
							   m_fish.setScale(1);
				    	      
				    			if (StateManager.getInstance().getFishState() == StateManager.STATE_FISH_INVINSIBLE_ANIM_BRIDGE){
									m_superItemLayer.setVisible(false);
									m_HitThemAllIndications.setVisible(false);
									m_fish.resume();
									m_cloudsManager.resume();
									m_enemyManager.pauseAdding();
								    StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE_ANIM_END);
				    			}
				    		  
				    		  SceneManager.getInstance().getCurrentScene().unregisterUpdateHandler(pTimerHandler);	    			
		
						  	}
					   }){

							@Override
							public void onUpdate(float pSecondsElapsed) {

								m_fishTransformCurrentTime += pSecondsElapsed;

								// scale animation
								float scale = 1f;
								
								// Fish scale over time: 1 to 0 in the first 0.1 s; from 0.1 to 0.3
								// s, tile 20 and growth to 1.15; from 0.3 to 0.4 s, back to 1,
								// with the pause state set. After 0.4 s the scale stays 1. For
								// example, at 0.2 s the scale is 0.575.
								if (m_fishTransformCurrentTime <= 0.1f)
								{
									scale = 1f -(m_fishTransformCurrentTime / 0.1f);
									
								}else if (m_fishTransformCurrentTime > 0.1f && m_fishTransformCurrentTime <= 0.3f){
						
									// The ninja sound plays only on the frame the tile first
									// becomes 20, not on every frame of that span.
									if (m_fish.getCurrentTileIndex() != 20){
										if (m_useSound && GameTools.isVolumeEnable())					
											m_resourcesManager.mNinjaSound.play();
									}
									m_fish.setCurrentTileIndex(20);
									scale =(m_fishTransformCurrentTime -0.1f)/ (0.3f - 0.1f) * 1.15f;
								}else if (m_fishTransformCurrentTime > 0.3f && m_fishTransformCurrentTime <= 0.4f){
									scale =1.15f - ((m_fishTransformCurrentTime -0.3f)/ (0.4f - 0.3f)) * (1.15f - 1f);
									// The pause state is set only if a tap or a later step has not
									// already moved the fish past it.
									if (m_stateManager.getFishState() != StateManager.STATE_FISH_INVINSIBLE_ANIM_BRIDGE && m_stateManager.getFishState() != StateManager.STATE_FISH_INVINSIBLE_ANIM_BRIDGE_END && m_stateManager.getFishState() != StateManager.STATE_FISH_INVINSIBLE)
									  StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE_ANIM_BRIDGE);
									
								}

								m_fish.setScale(scale);
								

								super.onUpdate(pSecondsElapsed);
							}
					    });
					
				}
				
       
				super.onUpdate(pSecondsElapsed);
			}
	    });
	}
    
    /**
     * Closes hit-them-all. If every enemy of the round was hit, the perfect pop is shown and its
     * bonus scored; otherwise the mode ends after a wait. Both paths pause adding first and
     * reinitialise the enemy manager before adding resumes.
     */
    private void endHitThemAllMode(boolean isFromSlap){
    	
    	
		m_enemyManager.pauseAdding();

		if (StateManager.getInstance().getNbHits() == GameConstants.HIT_THEM_ALL_NB_ENEMIES){ //hitThemAllPerfect
			if (m_useSound && GameTools.isVolumeEnable())
				m_resourcesManager.mPointPerfectSound.play();

			m_HitThemAllPerfectIndications.setVisible(true);
			
		
		    final float posY =  (int)((m_resourcesManager.mSceneHeight -GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y))/2.0f - m_HitThemAllPerfectIndications.getHeight()/2.0f);
		    // Centred horizontally between the fish's right edge and the scene's right edge; with
		    // an 800 px scene, a fish at x 100 and 60 px wide, and a 200 px indicator, posX is 320
		    // - 100 + 160 = 380.
		    final float posX =  (int)((m_resourcesManager.mSceneWidth - (m_fish.getX()  + m_fish.getWidth()))/2.0f - m_HitThemAllPerfectIndications.getWidth()/2.0f) + (int)(m_fish.getX()  + m_fish.getWidth());
	
			m_HitThemAllPerfectIndications.setPosition(posX,posY);
			m_HitThemAllPerfectIndications.setScale(0);
			m_hitThemAllIndicCurrentTime = 0;
			
			// After 0.25 s the perfect pop starts; its run() resets the enemy manager, adds the
			// perfect bonus and returns the fish to normal.
			this.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() 
			{   

				public void onTimePassed(final TimerHandler pTimerHandler) 
				{

					final AppearingAndDisappearingPop anim = new AppearingAndDisappearingPop(SceneManager.getInstance().getCurrentScene(), m_HitThemAllPerfectIndications, 1.1f, 1.2f, 0.3f, 0.4f, 1f){
			    		 
						@Override
						public void run() {
							m_enemyManager.updateSuperItemHandler();
							m_enemyManager.reInitNbHitThemAll();
							m_enemyManager.resumeAdding();
			    			  ((GameScene)SceneManager.getInstance().getCurrentScene()).scoreLoop(GameConstants.ENEMY_HIT_THEM_ALL_PERFECT_VALUE);

			    			  
			    			  if (StateManager.getInstance().getFishState() != StateManager.STATE_FISH_NORMAL){
			    				  StateManager.getInstance().setFishState(StateManager.STATE_FISH_NORMAL);
			    				  m_fish.stopAnimation(5);
			    			  }   	
			    			  if (m_useSound && GameTools.isVolumeEnable())
			    				  m_resourcesManager.mSwitchSound.play();

			    		}
			    		 
			    	 };
					anim.start();
					unregisterUpdateHandler(pTimerHandler);

				}
		   }));

			
		}
		else{
			// Without a perfect score the wait is 1 s, or 0.1 s after a slap. The fish returns to
			// normal at 0.3 s inside onUpdate, or in the callback if the timer ends first.
			float timeToWait = 1f;
			
			if (isFromSlap)
				timeToWait = 0.1f;
			
			this.registerUpdateHandler(new TimerHandler(timeToWait, new ITimerCallback() 
	        {   

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
	    		      
	    			  m_enemyManager.updateSuperItemHandler();
	    			  m_enemyManager.reInitNbHitThemAll();
	    			  m_enemyManager.resumeAdding();
	    			  
	    			  if (StateManager.getInstance().getFishState() != StateManager.STATE_FISH_NORMAL){
	    				  StateManager.getInstance().setFishState(StateManager.STATE_FISH_NORMAL);
	    				  m_fish.stopAnimation(5);
	    			  }
	    			  unregisterUpdateHandler(pTimerHandler);

		           }
		   }){

      			// Seconds since this timer started, kept per timer instance.
      			float currentTimeToResetFish = 0;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					// reset the fish state after 0.3 seconds
					currentTimeToResetFish += pSecondsElapsed;
	
					
					// With the 0.1 s slap wait the timer fires before 0.3 s, so this branch never
					// runs and no switch sound plays; with the 1 s wait it resets the fish at 0.3
					// s and plays the sound.
					if (currentTimeToResetFish > 0.3f &&  StateManager.getInstance().getFishState() != StateManager.STATE_FISH_NORMAL){
		    			if (m_useSound && !isFromSlap && GameTools.isVolumeEnable())
		    				m_resourcesManager.mSwitchSound.play();

						StateManager.getInstance().setFishState(StateManager.STATE_FISH_NORMAL);
						m_fish.stopAnimation(5);
					}
					super.onUpdate(pSecondsElapsed);
				}
		   });
		}
    }

}
