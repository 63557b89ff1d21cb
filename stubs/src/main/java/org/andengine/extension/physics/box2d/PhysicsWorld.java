// Stand-in for AndEngine's Box2D extension, handing on to libgdx's Box2D: see README, "Stand-ins".
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A Box2D world stepped on each update, which then moves the registered connectors' shapes.
 * Begin and end contacts found during a step reach the game's listener once the step is over,
 * since Box2D aborts when a listener changes a body (setType) while the world is locked.
 */
public class PhysicsWorld implements IUpdateHandler {
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 8;

	protected final World mWorld;
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected ContactListener mContactListener;
	private final ArrayList<RecordedContact> mPendingContacts = new ArrayList<RecordedContact>();
	private boolean mStepping;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		mWorld = new World(pGravity, pAllowSleep);
		mWorld.setContactListener(new ContactListener() {
			@Override
			public void beginContact(final Contact pContact) {
				record(pContact, true);
			}

			@Override
			public void endContact(final Contact pContact) {
				record(pContact, false);
			}

			@Override
			public void preSolve(final Contact pContact, final Manifold pOldManifold) {
				if (mContactListener != null) {
					mContactListener.preSolve(pContact, pOldManifold);
				}
			}

			@Override
			public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
				if (mContactListener != null) {
					mContactListener.postSolve(pContact, pImpulse);
				}
			}
		});
	}

	public void setContactListener(final ContactListener pContactListener) {
		mContactListener = pContactListener;
	}

	public Body createBody(final BodyDef pBodyDef) {
		return mWorld.createBody(pBodyDef);
	}

	public void destroyBody(final Body pBody) {
		// Contacts still waiting for this body are dropped: libgdx recycles the body and its fixtures.
		for (int i = mPendingContacts.size() - 1; i >= 0; i--) {
			if (mPendingContacts.get(i).involves(pBody)) {
				mPendingContacts.remove(i);
			}
		}
		mWorld.destroyBody(pBody);
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	/** Does nothing for null or a connector not registered. */
	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		if (pPhysicsConnector != null) {
			mPhysicsConnectorManager.remove(pPhysicsConnector);
		}
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return mPhysicsConnectorManager;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mStepping = true;
		try {
			mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		} finally {
			mStepping = false;
		}
		// The listener may destroy bodies, which drops their contacts from the list.
		while (!mPendingContacts.isEmpty()) {
			dispatch(mPendingContacts.remove(0));
		}
		final PhysicsConnector[] connectors = mPhysicsConnectorManager.toArray(new PhysicsConnector[mPhysicsConnectorManager.size()]);
		for (final PhysicsConnector connector : connectors) {
			connector.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		mPendingContacts.clear();
		for (final PhysicsConnector connector : mPhysicsConnectorManager) {
			connector.reset();
		}
	}

	private void record(final Contact pContact, final boolean pBegin) {
		final RecordedContact contact = new RecordedContact(mWorld, pContact.getFixtureA(), pContact.getFixtureB(), pBegin);
		if (mStepping) {
			mPendingContacts.add(contact);
		} else {
			// Outside a step (an end contact from destroyBody) the world is not locked.
			dispatch(contact);
		}
	}

	private void dispatch(final RecordedContact pContact) {
		if (mContactListener == null) {
			return;
		}
		if (pContact.mBegin) {
			mContactListener.beginContact(pContact);
		} else {
			mContactListener.endContact(pContact);
		}
	}

	/** A contact kept past the step: its two fixtures. */
	private static class RecordedContact extends Contact {
		private final Fixture mFixtureA;
		private final Fixture mFixtureB;
		private final boolean mBegin;

		RecordedContact(final World pWorld, final Fixture pFixtureA, final Fixture pFixtureB, final boolean pBegin) {
			super(pWorld, 0);
			mFixtureA = pFixtureA;
			mFixtureB = pFixtureB;
			mBegin = pBegin;
		}

		boolean involves(final Body pBody) {
			return mFixtureA.getBody() == pBody || mFixtureB.getBody() == pBody;
		}

		@Override
		public Fixture getFixtureA() {
			return mFixtureA;
		}

		@Override
		public Fixture getFixtureB() {
			return mFixtureB;
		}

		/** The step is over, so there is no response left to turn on or off. */
		@Override
		public void setEnabled(final boolean pEnabled) {
		}
	}
}
