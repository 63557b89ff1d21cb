// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.color.Color;

/**
 * A node of the scene tree. An update runs this entity's update handlers, then its children.
 * Both are walked over a copy, so they may be changed during the update; one removed meanwhile
 * is skipped.
 */
public class Entity {
	private float mX;
	private float mY;
	private float mRotation;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mDisposed;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	/** A point given relative to this entity, in scene coordinates (the positions of all parents added). */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float x = this.mX + pX;
		final float y = this.mY + pY;
		return (this.mParent == null) ? new float[] {x, y} : this.mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setScale(final float pScale) {
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/** Sets red, green, blue and alpha. */
	public void setColor(final Color pColor) {
		this.mAlpha = pColor.getAlpha();
	}

	/** Sets red, green and blue; alpha is kept. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	public Entity getParent() {
		return this.mParent;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** @throws IllegalStateException if the entity already has a parent. */
	public void attachChild(final Entity pEntity) {
		if(pEntity.mParent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		this.mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if(pEntity.mParent != this || !this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public boolean detachSelf() {
		final Entity parent = this.mParent;
		return parent != null && parent.detachChild(this);
	}

	/** Only marks the entity; it stays in the tree until detached. */
	public void dispose() {
		this.mDisposed = true;
	}

	public boolean isDisposed() {
		return this.mDisposed;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(!this.mUpdateHandlers.isEmpty()) {
			for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
				if(this.mUpdateHandlers.contains(updateHandler)) {
					updateHandler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if(!this.mChildren.isEmpty()) {
			for(final Entity child : new ArrayList<Entity>(this.mChildren)) {
				if(child.mParent == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}
}
