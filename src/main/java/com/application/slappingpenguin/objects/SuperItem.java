/*
 * Implements a bonus item as an animated sprite carried by a kinematic Box2D sensor body that
 * moves sideways at a fixed speed. The constructor sizes the body from the sprite, builds it in
 * createPhysics, and starts a looping animation. A physics connector copies the body's position
 * and rotation onto the sprite each step. animateOff plays a short closing animation, then hides
 * the sprite and changes the fish state. pause saves and zeroes the velocity, and resume puts it
 * back, so resume relies on an earlier pause.
 */
package com.application.slappingpenguin.objects;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.StateManager;
import com.application.slappingpenguin.shaders.RenderAnimatedSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Arrays;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SuperItem extends Enemy
{
    public SuperItem(float pX, float pY, int id, float speed, PhysicsWorld physicsWorld, int type)
    {
        mEnemyTexture = new RenderAnimatedSprite(pX, pY,
                ResourcesManager.getInstance().mTextRegSuperItem,
                ResourcesManager.getInstance().vbom);
		
        m_value = GameConstants.ENEMY_SUPERITEM_VALUE;
        m_type = type;
        mPhysicsWorld = physicsWorld;
        mHasExternalDisplay = false;
        mDidPlaySound = false;
        // The shift is the item's own width plus the width of frame 0 of the fish texture.
        mShiftBodyCenterX = mEnemyTexture.getWidth() + ResourcesManager.getInstance().mTextRegFish.getWidth(0);

        // The polygon vertices use ± these values, so they are half-extents in meters; a 100 px
        // wide sprite gives a 30 px half-width, so the box spans 60 px, and the height spans 40%
        // of the sprite.
        m_bodyHeight =  (mEnemyTexture.getHeight() * 0.2f) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        m_bodyWidth =  (mEnemyTexture.getWidth() * 0.3f) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

        // Runs only after the body size and mPhysicsWorld are set, because createPhysics reads
        // both.
        createPhysics(speed, id);
        long[] frameDurations = new long[12];
        Arrays.fill(frameDurations, 120);
        // Frames 6 through 17 are 12 frames, matching the 12 durations of 120 ms each, and they
        // loop.
        mEnemyTexture.animate(frameDurations, 6, 17, true);
        attachChild(mEnemyTexture);
    }

    private void createPhysics(float speed, int id)
    {
        Vector2[] rectangle_vertices =
                {
                        new Vector2(-m_bodyWidth, -m_bodyHeight),
                        new Vector2(m_bodyWidth, -m_bodyHeight),
                        new Vector2(m_bodyWidth, m_bodyHeight),
                        new Vector2(-m_bodyWidth, m_bodyHeight)
                };

        // With density, elasticity and friction at zero and the sensor flag set, the body detects
        // contacts without colliding; being kinematic, it moves only by the velocity set below.
        m_body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mEnemyTexture,
                rectangle_vertices, BodyDef.BodyType.KinematicBody,
                PhysicsFactory.createFixtureDef(0, 0, 0, true,
                        GameConstants.CATEGORYBIT_ENEMIES, GameConstants.MASKBITS_ENEMIES,(short)0));
        // Tags the body for contact handling, e.g. id 3 gives "superItem3".
        m_body.setUserData("superItem" + id);
        m_body.setLinearVelocity(speed,0);

        // The connector moves and rotates the sprite to follow the body on each physics update.
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mEnemyTexture, m_body, true, true){
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
            }
        });
    }

    public void animateOff()
    {
        // The first two frames show for 20 ms and the last for 100 ms, played once without
        // looping.
        long[] frameDurations = new long[3];
        Arrays.fill(frameDurations, 20);
        frameDurations[2] = 100;

        mEnemyTexture.animate(frameDurations, 0, 2, false, new AnimatedSprite.IAnimationListener()
        {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
            {
                // The sprite is made invisible rather than detached, and the state change is
                // signalled only after the last frame.
                mEnemyTexture.setAlpha(0);
                StateManager.getInstance().setFishState(StateManager.STATE_FISH_INVINSIBLE_BALLOON_ANIM_END);
            }
        });
    }

    @Override
    public void pause() {
        // Copying into a new Vector2 keeps the saved velocity separate from the vector the body
        // returns.
        m_pauseVelocity = new Vector2(m_body.getLinearVelocity());
        m_body.setLinearVelocity(0,0);
    }

    @Override
    public void resume() {
        // Restores the velocity stored by pause.
        m_body.setLinearVelocity(m_pauseVelocity);
    }
}
