/*
 * Spawns, scores and retires the obstacles (Enemy and SuperItem objects) that scroll in from the
 * right edge of a physics scene toward the fish. Each frame the scene calls gameLoop, or
 * gameLoopWithoutAdd, and the work runs in a fixed order: velocities are checked, the front
 * in-game enemy is scored once it passes the fish's x position, dead bodies are pushed, a new
 * enemy may be spawned, and enemies that are off screen or have faded out are deleted. Three
 * Vectors share this state: in-game enemies kept in spawn order, passed ones in the out list, and
 * dead ones. setEnemyAsDead and setSuperItemOff find an enemy by its body user data and move it
 * into the dead list. The spawn type depends on the count of enemies created so far, the fish
 * state in StateManager and random draws.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.animations.DisappearingPop;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.scene.BaseScene;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Arrays;
import java.util.Vector;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class EnemyManager {
	protected ResourcesManager resourcesManager = ResourcesManager.getInstance();
	/**
	 * Minimum horizontal gap between the last in-game enemy's body center and the scene's right
	 * edge before the next spawn.
	 */
	protected float mSpace = GameConstants.getValuef(GameConstants.ENEMY_SPACE);
	protected float mSpaceSuperItem = GameConstants.getValuef(GameConstants.ENEMY_SUPERITEM_SPACE);
	/**
	 * Number of enemies actually created; it drives the speed ramp, the slalom speed, super item
	 * pacing and the switch to varied types after the first ten spawns.
	 */
	protected int mInternalCount = 0;
	/**
	 * Spawn count after which the next super item may appear, once NB_ENEMIES_TO_SUPER_ITEM more
	 * enemies have been created.
	 */
	protected int mLastSuperItemCount = 0;
	/**
	 * Counts spawn attempts during the invincible state, including attempts that create nothing,
	 * so it can climb past HIT_THEM_ALL_NB_ENEMIES and signal that the state should end.
	 */
	protected int mCurrentNbHitThemAllEnemies = 0;
	/**
	 * Upper bound of the super item random draw; it shrinks by one on each miss, so the odds rise
	 * until a super item is forced at 0.
	 */
	protected int mProbaSuperItem = GameConstants.NB_ENEMIES_MAX_PROBA_TO_SUPER_ITEM;

	// Enemies are added in In, moved to Out when passed, and deleted from Out
	protected Vector<Enemy> mVecEnemyInGame = new Vector<Enemy>();

	/**
	 * Enemies that have passed the fish and been scored; they keep scrolling until they are fully
	 * off the left edge.
	 */
	protected Vector<Enemy> mVecEnemyOutGame = new Vector<Enemy>();

	// Dead Enemy must have their velocity change
	protected Vector<Enemy> mVecEnemyDead = new Vector<Enemy>();

	protected BaseScene mScene;
	protected Entity mEnemyParent;
	protected PhysicsWorld mPhysicsWorld;

	/**
	 * Makes the very first spawn happen at a fixed height instead of at the fish's height.
	 */
	private boolean mFirstEntry;

	protected boolean mUseSound; // when no sound... dont check!
	/**
	 * Checked only by gameLoop; set for a short delay after the hit-them-all state ends.
	 */
	protected boolean mIsAddingPaused;

	// Fault index
	protected float m_errorIndicTotalTime; // 0.6 sec
	/**
	 * One shared sprite serves every penalty pop; it is only repositioned and popped again, never
	 * recreated.
	 */
	protected RenderAnimatedSprite m_errorIndication;

	protected float m_bonusIndicTotalTime;
	protected RenderAnimatedSprite m_bonusIndication;
	/**
	 * Unlike the other two indicators, this one is not attached to mEnemyParent;
	 * attachCoinIndication puts it on the scene.
	 */
	protected RenderAnimatedSprite m_coinIndication;

	/**
	 * Creates one parent entity on the scene that holds every enemy and the fault and bonus
	 * indicators. Both indicators start at alpha 0, so they stay invisible until a DisappearingPop
	 * is started on them.
	 */
	public EnemyManager(BaseScene pScene, PhysicsWorld pPhysicsWorld,
			boolean pWithSound) {
		mScene = pScene;
		mEnemyParent = new Entity();
		mScene.attachChild(mEnemyParent);
		mPhysicsWorld = pPhysicsWorld;
		mFirstEntry = true;
		mUseSound = pWithSound;
		mIsAddingPaused = false;

		// Fault index display
		m_errorIndicTotalTime = 0.6f;
		m_errorIndication = new RenderAnimatedSprite(0, 0,
				resourcesManager.mTextRegFault, resourcesManager.vbom);
		m_errorIndication.setCurrentTileIndex(1);
		m_errorIndication.setAlpha(0);

		// Bonus index
		m_bonusIndicTotalTime = 0.37f;
		m_bonusIndication = new RenderAnimatedSprite(0, 0,
				resourcesManager.mTextRegScorePlus, resourcesManager.vbom);
		m_bonusIndication.setCurrentTileIndex(0);
		m_bonusIndication.setAlpha(0);

		// Coin
		m_coinIndication = new RenderAnimatedSprite(0, 0,
				resourcesManager.mTextRegCoin, resourcesManager.vbom);
		// Starts the coin on its last frame, the same frame its non-looping animation in
		// checkEnemyOutOfGame ends on.
		m_coinIndication.setCurrentTileIndex(m_coinIndication.getTileCount() - 1);
		
		mEnemyParent.attachChild(m_errorIndication);
		mEnemyParent.attachChild(m_bonusIndication);
	}

	/**
	 * Must be called by the owner for the coin pop to appear, because the constructor gives the
	 * coin sprite no parent.
	 */
	public void attachCoinIndication() {
		mScene.attachChild(m_coinIndication);
	}
	
	public void reInitNbHitThemAll() {
		mCurrentNbHitThemAllEnemies = 0;
	}

	public void pauseAdding() {
		mIsAddingPaused = true;
	}

	public void resumeAdding() {
		mIsAddingPaused = false;
	}

	/**
	 * Restarts super item pacing from the current spawn count: at least NB_ENEMIES_TO_SUPER_ITEM
	 * more spawns are needed, and the draw range is back at its maximum.
	 */
	public void updateSuperItemHandler() {
		mLastSuperItemCount = mInternalCount;
		mProbaSuperItem = GameConstants.NB_ENEMIES_MAX_PROBA_TO_SUPER_ITEM;
	}

	/**
	 * Only bodies tagged "dead" by setEnemyAsDead get a force of minus the GRAVITY speed value in
	 * y at their world center. Super items tagged "off" share the list but are skipped, so they
	 * only play their fade animation.
	 */
	public void updateDeadPosition() {
		for (int i = 0; i < mVecEnemyDead.size(); i++) {
			if (mVecEnemyDead.get(i).getBody().getUserData() == "dead") {
				mVecEnemyDead.get(i).getBody()
						.applyForce(
								new Vector2(0, -GameConstants
										.getSpeedValuef(GameConstants.GRAVITY)),
								new Vector2(mVecEnemyDead.get(i).getBody()
										.getWorldCenter()), true);
				mVecEnemyDead.get(i).updateScale();
			}
		}
	}

	/**
	 * Scoring runs before spawning and deletion, so the front enemy is counted before anything
	 * leaves the lists. Returns the score change from checkEnemyOutOfGame, which is 0 whenever the
	 * fish is not in the normal state.
	 */
	public int gameLoop(Fish pFishObject) {

		checkVelocity();

		// First check if we dont have some in out or if we need to allocate new
		int value = checkEnemyOutOfGame(pFishObject);

		updateDeadPosition();

		// No spawns while adding is paused or while the fish plays its invincible animation.
		if (mIsAddingPaused == false
				&& StateManager.getInstance().getFishState() != StateManager.STATE_FISH_INVINSIBLE_ANIM) {
			checkEnemyToAdd(pFishObject);
		}
		checkEnemyToDelete();
		// Sound
		if (mUseSound) {
			checkSound();
		}

		return value;
	}

	/**
	 * Same sequence as gameLoop without the spawn step, so the enemies already on screen can
	 * scroll out while no new ones appear.
	 */
	public int gameLoopWithoutAdd(Fish pFishObject) {
		checkVelocity();

		// First check if we dont have some in out or if we need to allocate new
		int value = checkEnemyOutOfGame(pFishObject);

		updateDeadPosition();

		checkEnemyToDelete();
		// Sound
		if (mUseSound) {
			checkSound();
		}

		return value;
	}

	/**
	 * Dead enemies are skipped here because each one was already stopped when it moved to the dead
	 * list.
	 */
	public void stop() {
		for (int i = 0; i < mVecEnemyInGame.size(); i++) {
			mVecEnemyInGame.get(i).stop();
		}
		for (int i = 0; i < mVecEnemyOutGame.size(); i++) {
			mVecEnemyOutGame.get(i).stop();
		}
	}

	public void pause() {
		for (int i = 0; i < mVecEnemyInGame.size(); i++) {
			mVecEnemyInGame.get(i).pause();
		}
		for (int i = 0; i < mVecEnemyOutGame.size(); i++) {
			mVecEnemyOutGame.get(i).pause();
		}
		for (int i = 0; i < mVecEnemyDead.size(); i++) {
			mVecEnemyDead.get(i).pause();
		}
	}

	public void resume() {
		for (int i = 0; i < mVecEnemyInGame.size(); i++) {
			mVecEnemyInGame.get(i).resume();
		}
		for (int i = 0; i < mVecEnemyOutGame.size(); i++) {
			mVecEnemyOutGame.get(i).resume();
		}
		for (int i = 0; i < mVecEnemyDead.size(); i++) {
			mVecEnemyDead.get(i).resume();
		}
	}

	/**
	 * Both lists are searched, and the first match from the end of each list is moved. Switching
	 * the body to dynamic lets updateDeadPosition's force move it. Retagging it "dead" means the
	 * old id no longer matches in later searches. Every in-game and out-game body must carry
	 * non-null user data, or equals throws.
	 */
	public void setEnemyAsDead(String pId) {
		// For the enemy, we need to set it as Dynamic Body
		// Then it is pushed on each update until it reaches the deleting
		// point in checkEnemyToDelete
		for (int i = mVecEnemyInGame.size() - 1; i >= 0; --i) {
			if (mVecEnemyInGame.get(i).getBody().getUserData().equals(pId)) {
				mVecEnemyDead.addElement(mVecEnemyInGame.elementAt(i)); // copy in the dead
				mVecEnemyDead.lastElement().getBody().setUserData("dead");
				mVecEnemyDead.lastElement().getBody()
						.setType(BodyDef.BodyType.DynamicBody);
				mVecEnemyDead.lastElement().setDead();
				mVecEnemyDead.lastElement().stop();
				mVecEnemyInGame.remove(i);
				break;
			}
		}
		for (int i = mVecEnemyOutGame.size() - 1; i >= 0; --i) {
			if (mVecEnemyOutGame.get(i).getBody().getUserData().equals(pId)) {
				mVecEnemyDead.addElement(mVecEnemyOutGame.elementAt(i)); // copy in the dead
				mVecEnemyDead.lastElement().getBody().setUserData("dead");
				mVecEnemyDead.lastElement().getBody()
						.setType(BodyDef.BodyType.DynamicBody);
				mVecEnemyDead.lastElement().setDead();
				mVecEnemyDead.lastElement().stop();
				mVecEnemyOutGame.remove(i);
				break;
			}
		}
	}

	/**
	 * The match is cast to SuperItem, so pId must belong to a SuperItem body or a
	 * ClassCastException follows. It stays tagged "off" until checkEnemyToDelete sees its texture
	 * alpha fall below 0.1.
	 */
	public void setSuperItemOff(String pId) {
		// Don't do the same as the dead object, it is not pushed down,
		// it is only animated off

		// Look for it in both the In Game and the Out Game list
		for (int i = mVecEnemyInGame.size() - 1; i >= 0; --i) {
			if (mVecEnemyInGame.get(i).getBody().getUserData().equals(pId)) {
				mVecEnemyDead.addElement(mVecEnemyInGame.elementAt(i)); // copy in the dead
				mVecEnemyDead.lastElement().getBody().setUserData("off");
				// Stop update for it, to not try to move it
				mVecEnemyDead.lastElement().stop();
				((SuperItem) mVecEnemyDead.lastElement()).animateOff();
				mVecEnemyInGame.remove(i);
				break;
			}
		}
		for (int i = mVecEnemyOutGame.size() - 1; i >= 0; --i) {
			if (mVecEnemyOutGame.get(i).getBody().getUserData().equals(pId)) {
				mVecEnemyDead.addElement(mVecEnemyOutGame.elementAt(i)); // copy in the dead
				mVecEnemyDead.lastElement().getBody().setUserData("off");
				// Stop update for it, to not try to move it
				mVecEnemyDead.lastElement().stop();
				((SuperItem) mVecEnemyDead.lastElement()).animateOff();
				mVecEnemyOutGame.remove(i);
				break;
			}
		}
	}

	/**
	 * Returns true when no in-game body carries this id, which also covers dead, passed and
	 * unknown ids. The comparison is by reference, so pId must be the same String instance that is
	 * stored as user data.
	 */
	public boolean isEnemyOut(String pId) {
		for (int i = mVecEnemyInGame.size() - 1; i >= 0; --i) {
			if (mVecEnemyInGame.get(i).getBody().getUserData() == pId) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A spawn is allowed when the newest in-game enemy is mSpace left of the right edge. When only
	 * passed enemies remain, the gap must also include ENEMY_SPACE_EXTRA. When both lists are
	 * empty, a spawn is always allowed.
	 */
	private void checkEnemyToAdd(Fish pFishObject) {
		float fishPositionY = pFishObject.getBodyCenterY();
		boolean add = false;
		if (mVecEnemyInGame.size() > 0) {
			if (mVecEnemyInGame.lastElement().getBodyCenterX() + mSpace < resourcesManager.mSceneWidth) {
				add = true;
			}
		} else if (mVecEnemyOutGame.size() > 0) {
			if (mVecEnemyOutGame.lastElement().getBodyCenterX() + mSpace + GameConstants.getValuef(GameConstants.ENEMY_SPACE_EXTRA) < resourcesManager.mSceneWidth) {
				add = true;
			}
		} else if (mFirstEntry == true) {
			add = true;
		} else if (mVecEnemyInGame.size() == 0 && mVecEnemyOutGame.size() == 0) {
			add = true;
		}

		if (add) {

			// By default a normal enemy spawns at the fish's current height.
			float posY = fishPositionY;
			if (mFirstEntry == true) {
				posY = resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.ENEMY_FIRST_ENTRY);
				mFirstEntry = false;
			}

			int type = GameConstants.ENEMY_NORMAL;
			// The ramp factor is clamped to 1 and then interpolated between the min and max speed
			// values. For example, with a factor of 0.5, min -4 and max -8, the speed becomes -8
			// minus -4, times 0.5, plus -4, which is -6.
			float speed = mInternalCount / GameConstants.NB_ENEMIES_TO_MAX_SPEED;
			if (speed > 1.0f) {
				speed = 1.0f;
			}
			speed = (GameConstants.getSpeedValuef(GameConstants.ENEMY_MAX_SPEED) - GameConstants.getSpeedValuef(GameConstants.ENEMY_MIN_SPEED))
					* speed + GameConstants.getSpeedValuef(GameConstants.ENEMY_MIN_SPEED);

			boolean isSuperItemAdded = false;
			// Super items only appear in the normal fish state. mLastSuperItemCount is set to the
			// count plus 1 because this spawn will itself increment mInternalCount.
			if (StateManager.getInstance().getFishState() == StateManager.STATE_FISH_NORMAL) {
				if (mInternalCount >= mLastSuperItemCount + GameConstants.NB_ENEMIES_TO_SUPER_ITEM) {
					// Should we add SuperItem
					if (mProbaSuperItem <= 0) {
						type = GameConstants.ENEMY_SUPER_ITEM;
						isSuperItemAdded = true;
						mLastSuperItemCount = mInternalCount + 1;
						mProbaSuperItem = GameConstants.NB_ENEMIES_MAX_PROBA_TO_SUPER_ITEM;
					} else {
						int proba = GameTools.getRandomNumber(0,
								mProbaSuperItem); // decreasing proba
						if (proba == 0) {
							type = GameConstants.ENEMY_SUPER_ITEM;
							isSuperItemAdded = true;
							mLastSuperItemCount = mInternalCount + 1;
							mProbaSuperItem = GameConstants.NB_ENEMIES_MAX_PROBA_TO_SUPER_ITEM;
						} else {
							--mProbaSuperItem;
						}
					}
				}
			}

			// Should not do any other than HIT THEM ALL during a hit them all
			// state
			if (StateManager.getInstance().getFishState() == StateManager.STATE_FISH_INVINSIBLE) {
				if (mCurrentNbHitThemAllEnemies < GameConstants.HIT_THEM_ALL_NB_ENEMIES) {
					type = GameConstants.ENEMY_HIT_THEM_ALL;
				} else {
					type = GameConstants.ENEMY_NO_ADD;
				}
				++mCurrentNbHitThemAllEnemies;
			} else {
				// From the eleventh spawn on, a draw from 0 to 100 picks the type: below 35 is
				// normal, 35 to 64 diagonal, 65 to 79 slalom up, and 80 or more slalom down. When
				// the score is too low for slalom down, a second draw gives diagonal for 41 to 74,
				// slalom up for 75 and above, and normal otherwise.
				if (mInternalCount > 9 && isSuperItemAdded == false) {
					type = GameConstants.ENEMY_NORMAL;
					int proba = GameTools.getRandomNumber(0, 100);
					if (proba >= 35 && proba < 65) {
						type = GameConstants.ENEMY_DIAGONAL;
					} else if (proba >= 65 && proba < 80) {
						type = GameConstants.ENEMY_SLALOM_UP;
					} else if (proba >= 80) {
						if (SceneManager.getInstance()
								.getCurrentScene().getScoreManager().getScore() > GameConstants.ENEMY_SLALOM_DOWN_SCORE_LIMIT_PROBA) {
							type = GameConstants.ENEMY_SLALOM_DOWN;
						} else {
							// Score too low, fall back to type 2 or 3
							int updown = GameTools.getRandomNumber(0, 100);
							if (updown > 40 && updown < 75) {
								type = GameConstants.ENEMY_DIAGONAL;
							} else if (updown >= 75) {
								type = GameConstants.ENEMY_SLALOM_UP;
							}
						}
					}
				}
			}

			// Caps y so that a normal enemy stays two enemy heights above the LIMIT_FALL_Y margin
			// from the bottom.
			if (type == GameConstants.ENEMY_NORMAL) {
				// Keep the enemy above the bottom limit
				float posYtmp = posY;
				if (posYtmp > resourcesManager.mSceneHeight
						- GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y)
						- 2.0 * resourcesManager.mTextRegEnemy.getHeight(0)) {
					posYtmp = resourcesManager.mSceneHeight
							- GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y)
							- 2.0f * resourcesManager.mTextRegEnemy.getHeight(0);
				}
				mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth, posYtmp,
						mInternalCount, speed, mPhysicsWorld, GameConstants.ENEMY_NORMAL, GameConstants.ENEMY_NORMAL_VALUE,
						resourcesManager.mTextRegEnemy));
			} else if (type == GameConstants.ENEMY_DIAGONAL) {
				// The draw is reduced modulo 2 to pick a direction; 0 starts the enemy at the
				// bottom of the band and makes it travel upward.
				int updown = GameTools.getRandomNumber(0, 10) % 2;

				float posYtmp = GameConstants.getValuef(GameConstants.ENEMY_DIAG_MIN_Y); // To not collide on
															// fault icon

				// 32 pixels per meter
				float time = (resourcesManager.mSceneWidth / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT)
						/ -speed;
				float velocity = ((resourcesManager.mSceneHeight
						- GameConstants.getValueAndMarginf(GameConstants.ENEMY_DIAG_MAX_Y) - GameConstants.getValuef(GameConstants.ENEMY_DIAG_MIN_Y)) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT)
						/ time;
				if (updown == 0) {
					velocity *= -1.0;
					posYtmp = resourcesManager.mSceneHeight
							- GameConstants.getValueAndMarginf(GameConstants.ENEMY_DIAG_MAX_Y);
				}

				mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth, posYtmp,
						mInternalCount, speed, mPhysicsWorld, GameConstants.ENEMY_DIAGONAL, GameConstants.ENEMY_DIAGONAL_VALUE,
						resourcesManager.mTextRegEnemyType2));
				// Keeps the horizontal velocity set by the constructor and replaces only the
				// vertical one.
				mVecEnemyInGame.lastElement()
						.getBody()
						.setLinearVelocity(
								mVecEnemyInGame.lastElement().getBody()
										.getLinearVelocity().x, velocity);

			} else if (type == GameConstants.ENEMY_SLALOM_UP) {
				// The slalom boost factor is 0 up to spawn 18 and reaches 1 at spawn 88. For
				// example, at spawn 53 it is 35/70 = 0.5, and the final speed is speed times
				// SPEED_FACTOR plus speed times COMP times 0.5.
				int speedFactorSlalom = mInternalCount - 18;
				if (speedFactorSlalom < 0) {
					speedFactorSlalom = 0;
				}
				float speedFactorSlalomFinal = (float) speedFactorSlalom / 70.0f;
				if (speedFactorSlalomFinal > 1.0f) {
					speedFactorSlalomFinal = 1.0f;
				}

				float finalSpeed = GameConstants.ENEMY_SLALOM_SPEED_FACTOR * speed + GameConstants.ENEMY_SLALOM_SPEED_FACTOR_COMP
						* speedFactorSlalomFinal * speed;

				// y is uniform between SLALOM_UP_MIN_Y and the scene height minus the
				// SLALOM_UP_MAX_Y margin.
				float posYtmp = (float) (Math.random()
						* (resourcesManager.mSceneHeight
						- GameConstants.getValueAndMarginf(GameConstants.ENEMY_SLALOM_UP_MAX_Y) - GameConstants.getValuef(GameConstants.ENEMY_SLALOM_UP_MIN_Y)))
						+ GameConstants.getValuef(GameConstants.ENEMY_SLALOM_UP_MIN_Y);

				mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth, posYtmp,
						mInternalCount, finalSpeed, mPhysicsWorld, GameConstants.ENEMY_SLALOM_UP, GameConstants.ENEMY_SLALOM_UP_VALUE,
						resourcesManager.mTextRegEnemyType4));

				// The up arrow spawns right of the enemy, one arrow height plus a shift above it,
				// and moves at the enemy's speed; checkIndicationOut removes it later.
				float posXExternal = ResourcesManager.getInstance().mSceneWidth
						+ GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_INDIC_X);
				float posYExternal = posYtmp
						- ResourcesManager.getInstance().mTextRegArrowUp.getHeight()
						- GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_INDIC_Y);
				mVecEnemyInGame.lastElement().createExternalDisplay(
						posXExternal, posYExternal, finalSpeed,
						ResourcesManager.getInstance().mTextRegArrowUp);

			} else if (type == GameConstants.ENEMY_SLALOM_DOWN) {
				int speedFactorSlalom = mInternalCount - 18;
				if (speedFactorSlalom < 0) {
					speedFactorSlalom = 0;
				}
				float speedFactorSlalomFinal = (float) speedFactorSlalom / 70.0f;
				if (speedFactorSlalomFinal > 1.0f) {
					speedFactorSlalomFinal = 1.0f;
				}

				float finalSpeed = GameConstants.ENEMY_SLALOM_SPEED_FACTOR * speed + GameConstants.ENEMY_SLALOM_SPEED_FACTOR_COMP
						* speedFactorSlalomFinal * speed;

				float posYtmp = (float) (Math.random()
						* (resourcesManager.mSceneHeight
						- GameConstants.getValueAndMarginf(GameConstants.ENEMY_SLALOM_DOWN_MAX_Y) - GameConstants.getValuef(GameConstants.ENEMY_SLALOM_DOWN_MIN_Y)))
						+ GameConstants.getValuef(GameConstants.ENEMY_SLALOM_DOWN_MIN_Y);

				mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth, posYtmp,
						mInternalCount, finalSpeed, mPhysicsWorld, GameConstants.ENEMY_SLALOM_DOWN, GameConstants.ENEMY_SLALOM_DOWN_VALUE,
						resourcesManager.mTextRegEnemyType3));
				
				float posXExternal = ResourcesManager.getInstance().mSceneWidth
						+ GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_INDIC_X);
				// The down arrow sits below the enemy, offset by the type-3 texture height plus
				// the same shift.
				float posYExternal = posYtmp
						+ resourcesManager.mTextRegEnemyType3.getHeight()
						+ GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_INDIC_Y);
				mVecEnemyInGame.lastElement().createExternalDisplay(
						posXExternal, posYExternal, finalSpeed,
						ResourcesManager.getInstance().mTextRegArrowDown);

			} else if (type == GameConstants.ENEMY_SUPER_ITEM) {
				// y lies between the scaled value of 5 and the fall limit minus two fish heights
				// and one super item height.
				float posYtmp = GameTools.getRandomNumber(
						GameConstants.getValuef(5.0f),
						resourcesManager.mSceneHeight
								- GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y)
								- 2
								* resourcesManager.mTextRegFish.getHeight(0)
								- ResourcesManager.getInstance().mTextRegSuperItem
										.getHeight(0));
				mVecEnemyInGame.addElement(new SuperItem(resourcesManager.mSceneWidth,
						posYtmp, mInternalCount, GameConstants.ENEMY_SUPERITEM_SPEED_FACTOR * speed, mPhysicsWorld,
						GameConstants.ENEMY_SUPER_ITEM));
			} else if (type == GameConstants.ENEMY_HIT_THEM_ALL) {
				// 10 enemies in hit them all state, the first and the last one
				// carry the HitThemAll indication
				boolean useNormalEnemy = true;
				// The first enemy (counter 1) and the last (counter N) are always the normal
				// type-5 enemy so they can carry the start and end indications. Enemies in between
				// have a draw above 50 that makes them the diagonal type-6 variant.
				if (mCurrentNbHitThemAllEnemies < GameConstants.HIT_THEM_ALL_NB_ENEMIES
						&& mCurrentNbHitThemAllEnemies > 1) { // first one has
																// been created
					int probaHitThemAll = GameTools.getRandomNumber(0, 100);
					if (probaHitThemAll > 50) {
						useNormalEnemy = false; // else hit Type 2, never type 3
												// & 4 because too hard to pass
					}
				}
				float speedHitThemAll = speed * GameConstants.ENEMY_HITEMALL_SPEED_FACTOR;
				if (useNormalEnemy == true) {
					float posYtmp = GameTools.getRandomNumber(
							GameConstants.getValuef(5.0f), resourcesManager.mSceneHeight
									- GameConstants.getValueAndMarginf(GameConstants.LIMIT_FALL_Y) - 2
									* resourcesManager.mTextRegEnemy.getHeight(0));

					mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth,
							posYtmp, mInternalCount, speedHitThemAll,
							mPhysicsWorld, GameConstants.ENEMY_HIT_THEM_ALL, GameConstants.ENEMY_HIT_THEM_ALL_VALUE,
							resourcesManager.mTextRegEnemyType5));

					float posXExternal = ResourcesManager.getInstance().mSceneWidth
							+ GameConstants.getValuef(12.0f);
					float posYExternal = posYtmp
							+ resourcesManager.mTextRegEnemyType3
									.getHeight() + GameConstants.getValuef(4.0f);

					if (mCurrentNbHitThemAllEnemies == 1) { // First one introduces
															// the state
						mVecEnemyInGame.lastElement()
								.createExternalDisplay(
										posXExternal,
										posYExternal,
										speedHitThemAll,
										ResourcesManager.getInstance().mTextRegHitThemAllStartIndication);
					} else if (mCurrentNbHitThemAllEnemies == GameConstants.HIT_THEM_ALL_NB_ENEMIES) { // to show we
																	// can leave
																	// the state soon

						// Move it more on front
						mVecEnemyInGame.lastElement().setShiftBodyCenterX(
								mVecEnemyInGame.lastElement().getWidth()
										+ resourcesManager.mTextRegFish.getWidth(0));

						mVecEnemyInGame.lastElement()
								.createExternalDisplay(
										posXExternal,
										posYExternal,
										speedHitThemAll,
										ResourcesManager.getInstance().mTextRegHitThemAllEndIndication);
					}
				} else {
					// Same diagonal crossing calculation as above, but using the hit-them-all
					// speed.
					int updown = GameTools.getRandomNumber(0, 10) % 2;

					float posYtmp = GameConstants.getValuef(GameConstants.ENEMY_DIAG_MIN_Y); // To not collide
																// on fault icon

					// 32 pixels per meter
					float time = (resourcesManager.mSceneWidth / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT)
							/ -speedHitThemAll;
					float velocity = ((resourcesManager.mSceneHeight
							- GameConstants.getValueAndMarginf(GameConstants.ENEMY_DIAG_MAX_Y) - GameConstants.getValuef(GameConstants.ENEMY_DIAG_MIN_Y)) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT)
							/ time;
					if (updown == 0) {
						velocity *= -1.0;
						posYtmp = resourcesManager.mSceneHeight
								- GameConstants.getValueAndMarginf(GameConstants.ENEMY_DIAG_MAX_Y);
					}

					mVecEnemyInGame.addElement(new Enemy(resourcesManager.mSceneWidth,
							posYtmp, mInternalCount, speedHitThemAll,
							mPhysicsWorld, GameConstants.ENEMY_HIT_THEM_ALL, GameConstants.ENEMY_HIT_THEM_ALL_VALUE,
							resourcesManager.mTextRegEnemyType6));
					mVecEnemyInGame
							.lastElement()
							.getBody()
							.setLinearVelocity(
									mVecEnemyInGame.lastElement().getBody()
											.getLinearVelocity().x, velocity);
				}

				// Retags the body with its sequence number, for example "enemy_hitemall_3",
				// replacing whatever id the constructor gave it.
				mVecEnemyInGame
						.lastElement()
						.getBody()
						.setUserData(
								"enemy_hitemall_" + mCurrentNbHitThemAllEnemies);
			}
			// NO_ADD creates nothing, so lastElement would be an older enemy; this guard stops
			// that enemy from being attached again and stops the counter from rising.
			if (type != GameConstants.ENEMY_NO_ADD) {
				mEnemyParent.attachChild(mVecEnemyInGame.lastElement());
				++mInternalCount;
			}
		}
	}

	/**
	 * Handles at most one enemy per call: the oldest in-game enemy, once its center passes the
	 * fish's x position. The enemy's value is added to the return value and a matching pop is
	 * shown before the enemy moves to the out list.
	 */
	private int checkEnemyOutOfGame(Fish pFishObject) {
		int currentValue;
		float fishPositionY = pFishObject.getBodyCenterY();

		float posX;
		float posY;

		int total = 0;

		// Arrow indicators are only cleaned up in the normal state.
		if (StateManager.getInstance().getFishState() == StateManager.STATE_FISH_NORMAL)
			checkIndicationOut();

		if (mVecEnemyInGame.size() > 0) {

			if (mVecEnemyInGame.firstElement().getBodyCenterX() < GameConstants.getValuef(GameConstants.FISH_POS_X)) {
				currentValue = mVecEnemyInGame.firstElement().getValue();
				posX = 0;
				posY = 0;
				// For slalom enemies, the position of the fish's center y relative to the enemy
				// decides whether the enemy's value is replaced by PENALITE_SLALOM. Either way,
				// the pop position is computed here.
				if (mVecEnemyInGame.firstElement().getType() == GameConstants.ENEMY_SLALOM_UP) {
					// Should have higher priority than over default type
					if (fishPositionY > mVecEnemyInGame.firstElement()
							.getBodyCenterY()) {
						currentValue = GameConstants.PENALITE_SLALOM;
						posX = mVecEnemyInGame.firstElement().getBodyCenterX()
								+ GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_X);
						posY = mVecEnemyInGame.firstElement().getBodyCenterY()
								- mVecEnemyInGame.firstElement().getHeight();
					} else {
						posX = mVecEnemyInGame.firstElement().getBodyCenterX()
								+ (mVecEnemyInGame.firstElement().getWidth() * 0.7f) + GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_X);
						posY = fishPositionY;
					}
				} else if (mVecEnemyInGame.firstElement().getType() == GameConstants.ENEMY_SLALOM_DOWN) {
					// Should have higher priority than over default type
					if (fishPositionY < mVecEnemyInGame.elementAt(0)
							.getBodyCenterY()) {
						currentValue = GameConstants.PENALITE_SLALOM;
						posX = mVecEnemyInGame.firstElement().getBodyCenterX()
								+ GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_X);
						posY = mVecEnemyInGame.firstElement().getBodyCenterY()
								+ (mVecEnemyInGame.firstElement().getHeight() * GameConstants.ENEMY_SHIFT_SLALOM_Y);
					} else {
						posX = mVecEnemyInGame.firstElement().getBodyCenterX()
								+ (mVecEnemyInGame.firstElement().getWidth() * 0.7f) + GameConstants.getValuef(GameConstants.ENEMY_SHIFT_SLALOM_X);
						posY = fishPositionY;
					}
				} else if(mVecEnemyInGame.firstElement().getType() == GameConstants.ENEMY_HIT_THEM_ALL){
					// The counter only exceeds N after the NO_ADD attempt, so the state ends when
					// a hit-them-all enemy passes after the whole series has been issued. Spawning
					// pauses for 0.3 s, and the timer unregisters itself when it resumes adding.
					if(mCurrentNbHitThemAllEnemies > GameConstants.HIT_THEM_ALL_NB_ENEMIES){
						// Just go out of the state
						StateManager.getInstance().setFishState(StateManager.STATE_FISH_NORMAL);
						pFishObject.stopAnimation(5);
						
						updateSuperItemHandler();
						reInitNbHitThemAll();
						// Switch only with Sound
						if (mUseSound && GameTools.isVolumeEnable()) {
							resourcesManager.mSwitchSound.play();
						}
						// Short pause before adding enemies again
						pauseAdding();
						float timeToWait = 0.3f;
						mScene.registerUpdateHandler(new TimerHandler(
								timeToWait, new ITimerCallback() {
									@Override
									public void onTimePassed(
											final TimerHandler pTimerHandler) {
										resumeAdding();
										mScene.unregisterUpdateHandler(pTimerHandler);
									}
								}));
					}
				}

				// Hit-them-all enemies show no pop. A negative value shows the fault pop, a value
				// above 1 the bonus pop, and exactly 1 the coin.
				if(mVecEnemyInGame.firstElement().getType() != GameConstants.ENEMY_HIT_THEM_ALL){
					// Display the indicator
					if (currentValue < 0) {
						m_errorIndication.setPosition(posX, posY);
						final DisappearingPop enemyIndicPop = new DisappearingPop(
								mScene, m_errorIndication, m_errorIndicTotalTime);
						enemyIndicPop.start();
					} else if (currentValue > 1) {
						// Limit display to not collide with the score
						if (posY > GameConstants.getValueAndMarginf(187.0f) - m_bonusIndication.getHeight()){
							posY =  GameConstants.getValueAndMarginf(187.0f) - m_bonusIndication.getHeight();
						}
						
						m_bonusIndication.setPosition(posX, posY);
						final DisappearingPop enemyIndicPop = new DisappearingPop(
								mScene, m_bonusIndication, m_bonusIndicTotalTime);
						enemyIndicPop.start();
					} else if (currentValue > 0) { // Coins
						posX = mVecEnemyInGame.firstElement().getBodyCenterX()
								+ (mVecEnemyInGame.firstElement().getWidth() * 0.8f) + GameConstants.getValuef(5.0f);
						posY = fishPositionY;
						m_coinIndication.setPosition(posX, posY);
						// Last frames are slower
						final long frameDurations[] = new long[m_coinIndication.getTileCount()];
						Arrays.fill(frameDurations, 30);
						frameDurations[m_coinIndication.getTileCount()-3] = 60;
						frameDurations[m_coinIndication.getTileCount()-2] = 300;
						m_coinIndication.animate(frameDurations, 0, m_coinIndication.getTileCount()-1, false);
						final DisappearingPop enemyIndicPop = new DisappearingPop(
								mScene, m_coinIndication, 0.4f);
						enemyIndicPop.start();
					}
				}

				total += currentValue;
				// Moving the enemy to the out list right after scoring means it is counted only
				// once.
				mVecEnemyOutGame.addElement(mVecEnemyInGame.firstElement());
				mVecEnemyInGame.remove(0);
			}
		}

		// Only for NONE state
		if (StateManager.getInstance().getFishState() != StateManager.STATE_FISH_NORMAL) {
			total = 0;
		}

		return total;
	}

	/**
	 * Both loops walk backward so that removing an element does not skip the next one. A passed
	 * enemy is deleted once its center x is more than one width left of zero, which means fully
	 * off screen.
	 */
	private void checkEnemyToDelete() {
		if (mVecEnemyOutGame.size() > 0) {
			for (int i = mVecEnemyOutGame.size() - 1; i >= 0; --i) {
				if (mVecEnemyOutGame.elementAt(i).getBodyCenterX() < -mVecEnemyOutGame
						.elementAt(i).getWidth()) {
					mVecEnemyOutGame.elementAt(i).delete();
					mVecEnemyOutGame.remove(i);
				}
			}
		}
		// Don't forget the dead, they are going down or fading out
		if (mVecEnemyDead.size() > 0) {
			for (int i = mVecEnemyDead.size() - 1; i >= 0; --i) {
				// A dead enemy is deleted once it falls past the scene height minus half the
				// scaled 187 value. A super item in the off state is deleted once its texture
				// alpha drops below 0.1.
				if (mVecEnemyDead.elementAt(i).getBodyCenterY() > (resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(187.0f) / 2.0f)
						|| mVecEnemyDead.elementAt(i).mEnemyTexture.getAlpha() < 0.1f) {
					mVecEnemyDead.elementAt(i).delete();
					mVecEnemyDead.remove(i);
				}
			}
		}
	}

	
	/**
	 * Removes arrow indicators from enemies that have travelled ENEMY_ARROW_OUT from the right
	 * edge. It stops at the first enemy that has not, relying on spawn order.
	 */
	private void checkIndicationOut() {
		for (int i = 0; i < mVecEnemyInGame.size(); ++i) {
			if (mVecEnemyInGame.get(i).getBodyCenterX() < resourcesManager.mSceneWidth - GameConstants.getValuef(GameConstants.ENEMY_ARROW_OUT)) {
				mVecEnemyInGame.get(i).deleteExternalDisplay();
			} else {
				break; // list is ordered, the following ones are further right
			}
		}
	}

	/**
	 * Dead enemies are skipped because their dynamic bodies are driven by updateDeadPosition
	 * instead.
	 */
	private void checkVelocity() {
		for (int i = 0; i < mVecEnemyInGame.size(); ++i) {
			mVecEnemyInGame.get(i).checkVelocity();
		}
		for (int i = 0; i < mVecEnemyOutGame.size(); ++i) {
			mVecEnemyOutGame.get(i).checkVelocity();
		}
	}

	/**
	 * playPassBySound is called for every in-game enemy on every frame while sound and volume are
	 * enabled.
	 */
	private void checkSound() {
		if (mUseSound && GameTools.isVolumeEnable()) {
			for (int i = mVecEnemyInGame.size() - 1; i >= 0; --i) {

				mVecEnemyInGame.elementAt(i).playPassBySound();
			}
		}
	}

}
