/*
 * A single-texture menu button that fires its click only for a press that both starts and ends on
 * it. When the mUseShader flag is set, it draws through PixelArtShaderProgram. For the shader's
 * texel size it passes its own width and height, not the texture's.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RenderMenuSprite  extends
SpriteMenuItem {
	
	/**
	 * Set by a touch-down and cleared by a cancel, by sliding off, or by a completed release. Only
	 * a release while it is true reaches super.
	 */
	private boolean m_isDown;
	public RenderMenuSprite(final int pID,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pID, pTextureRegion, pVertexBufferObjectManager);
		m_isDown = false;
	}

	/**
	 * The shader is set before super.preDraw binds it, and the uniforms are set after, once the
	 * program is current.
	 */
	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
		if(ResourcesManager.getInstance().mUseShader){
			this.setShaderProgram(PixelArtShaderProgram.getInstance());
		}
		super.preDraw(pGLState, pCamera);
		if(ResourcesManager.getInstance().mUseShader){
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformScale, ResourcesManager.getInstance().activity.mScreenWidth / ResourcesManager.getInstance().mSceneWidth);
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformWidthBitmap, this.getWidth());
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformHeightBitmap, this.getHeight());
		}
	}
	
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	boolean ret = true;
		if(pSceneTouchEvent.isActionDown()){
			m_isDown = true;
		}
		else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			m_isDown = false;
		}
		else if(pSceneTouchEvent.isActionUp() && m_isDown){
			m_isDown = false;
			ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}		
		else if(!pSceneTouchEvent.isActionUp())
			ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		return ret;
    }

}
