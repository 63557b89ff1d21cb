/*
 * An animated sprite that can draw through the shared PixelArtShaderProgram when
 * ResourcesManager's mUseShader flag is set.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RenderAnimatedSprite extends AnimatedSprite {

	public RenderAnimatedSprite(float pX, float pY,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The shader is set before super.preDraw binds it, and the uniforms are set after. bp_width
	 * and bp_height are the whole texture's size, so the shader's texel grid follows the texture
	 * and not this sprite's frame.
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
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformWidthBitmap, this.getTextureRegion().getTexture().getWidth());
			GLES20.glUniform1f(PixelArtShaderProgram.sUniformHeightBitmap, this.getTextureRegion().getTexture().getHeight());
		}
	}


}
