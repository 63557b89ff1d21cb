// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shows its pressed region from a touch down until the touch is lifted, cancelled or leaves it.
 * When disabled it shows its disabled region and ignores touches. Sized by the normal region.
 */
public class ButtonSprite extends Sprite {
	private final ITextureRegion mNormalTextureRegion;
	private final ITextureRegion mPressedTextureRegion;
	private final ITextureRegion mDisabledTextureRegion;
	private boolean mEnabled = true;
	private boolean mPressed;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final ITextureRegion pPressedTextureRegion, final ITextureRegion pDisabledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
		this.mNormalTextureRegion = pNormalTextureRegion;
		this.mPressedTextureRegion = pPressedTextureRegion;
		this.mDisabledTextureRegion = pDisabledTextureRegion;
	}

	public boolean isPressed() {
		return this.mPressed;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		this.mPressed = false;
		this.mTextureRegion = pEnabled ? this.mNormalTextureRegion : this.mDisabledTextureRegion;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(this.mEnabled) {
			if(pSceneTouchEvent.isActionDown()) {
				this.mPressed = true;
				this.mTextureRegion = this.mPressedTextureRegion;
			} else if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				this.mPressed = false;
				this.mTextureRegion = this.mNormalTextureRegion;
			}
		}
		return true;
	}
}
