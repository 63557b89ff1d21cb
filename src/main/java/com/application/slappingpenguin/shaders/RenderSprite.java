/*
 * A plain sprite that can draw through PixelArtShaderProgram when ResourcesManager's mUseShader
 * flag is set.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RenderSprite extends Sprite {

	public RenderSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The shader is assigned before super.preDraw binds it, and the uniforms are set after. The
	 * texel grid comes from the sprite's getWidth() and getHeight(), not from the texture's size.
	 */
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		if(ResourcesManager.getInstance().mUseShader){
			this.setShaderProgram(PixelArtShaderProgram.getInstance());
		}
		super.preDraw(pGLState, pCamera);
		if(ResourcesManager.getInstance().mUseShader){
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformScale, 
					ResourcesManager.getInstance().activity.mScreenWidth / ResourcesManager.getInstance().mSceneWidth);
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformWidthBitmap, this.getWidth());
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformHeightBitmap, this.getHeight());
		}
	}

}
