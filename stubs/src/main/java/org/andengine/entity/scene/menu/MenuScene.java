// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Its own area touch listener: a touch its item did not handle is taken by the menu, and an up
 * inside the item clicks it.
 */
public class MenuScene extends CameraScene implements IOnAreaTouchListener {
	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY);
	}

	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
		this.setOnAreaTouchListener(this);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Nothing to build: items are not animated. */
	public void buildAnimations() {
	}

	/** Attaches the item and registers it as a touch area. */
	public void addMenuItem(final IMenuItem pMenuItem) {
		this.attachChild((Entity) pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(!(pTouchArea instanceof IMenuItem)) {
			return false;
		}
		if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			return true;
		}
		if(pSceneTouchEvent.isActionUp() && pTouchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			return this.mOnMenuItemClickListener != null && this.mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return false;
	}
}
