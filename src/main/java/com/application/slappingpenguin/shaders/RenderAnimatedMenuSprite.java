/*
 * A menu button drawn from a tiled texture. It shows tile mNormalIndex at rest and tile
 * mNormalIndex + 1 while pressed. A click is passed on only when the press is released while the
 * pressed tile is still showing. Settings buttons also flip their rest tile between 0 and 2 on
 * each click, so they need tiles 0 to 3. When ResourcesManager's mUseShader flag is set, the
 * button draws through PixelArtShaderProgram.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RenderAnimatedMenuSprite extends AnimatedSpriteMenuItem {
	/**
	 * The tile shown at rest. The pressed look always uses the tile right after it.
	 */
	protected int mNormalIndex;
	protected boolean mIsSettings;
	public RenderAnimatedMenuSprite(final int pID,
			final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, boolean settings, int index) {
		super(pID, pTextureRegion, pVertexBufferObjectManager);
		mNormalIndex = index;
		mIsSettings = settings;
		this.setCurrentTileIndex(index);
	}

	/**
	 * The shader is set before super.preDraw, which binds the program. The uniforms are set after
	 * it, because they apply to the program that is current. The scale is the screen width over
	 * the scene width: for example 1080 / 270 gives 4 screen pixels per scene unit.
	 */
	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
		if(ResourcesManager.getInstance().mUseShader){
			this.setShaderProgram(PixelArtShaderProgram.getInstance());
		}
		super.preDraw(pGLState, pCamera);
		if(ResourcesManager.getInstance().mUseShader){
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformScale, ResourcesManager.getInstance().activity.mScreenWidth / ResourcesManager.getInstance().mSceneWidth);
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformWidthBitmap, this.getTextureRegion().getTexture().getWidth());
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformHeightBitmap, this.getTextureRegion().getTexture().getHeight());
		}
	}
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Touch-up events that do not complete a press return true without reaching super, so a
		// release after sliding off never fires the menu click.
		boolean ret = true;
		if(pSceneTouchEvent.isActionDown()){
			this.setCurrentTileIndex(mNormalIndex + 1);
		}
		else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			this.setCurrentTileIndex(mNormalIndex);
		}
		else if(pSceneTouchEvent.isActionUp() && this.getCurrentTileIndex() == mNormalIndex + 1){
			// settings buttons toggle between the tiles at index 0 and 2
			if(mIsSettings) {
				if(mNormalIndex == 0)
					mNormalIndex = 2;
				else
					mNormalIndex = 0;
			}
			this.setCurrentTileIndex(mNormalIndex);
			ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		else if(!pSceneTouchEvent.isActionUp())
			ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		return ret;
	}
	
	/**
	 * The new index is not shown until the next touch sets the tile.
	 */
	public void setNormalIndex(int index){
		mNormalIndex = index;
	}
}
