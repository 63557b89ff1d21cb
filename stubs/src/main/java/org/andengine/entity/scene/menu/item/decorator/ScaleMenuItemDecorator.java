// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Holds a menu item as its only child and passes id, position, visibility and touches to it. The
 * scales are not applied (nothing is drawn).
 */
public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final Entity mMenuItemEntity;

	public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
		this.mMenuItem = pMenuItem;
		this.mMenuItemEntity = (Entity) pMenuItem;
		this.attachChild(this.mMenuItemEntity);
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mMenuItemEntity.setPosition(pX, pY);
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mMenuItemEntity.setVisible(pVisible);
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return this.mMenuItem.contains(pX, pY);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return this.mMenuItem.convertSceneToLocalCoordinates(pX, pY);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return this.mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
