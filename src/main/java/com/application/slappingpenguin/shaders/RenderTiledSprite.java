/*
 * A tiled sprite that can draw through PixelArtShaderProgram when ResourcesManager's mUseShader
 * flag is set.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import com.application.slappingpenguin.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RenderTiledSprite extends TiledSprite {

	public RenderTiledSprite(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The shader is assigned before super.preDraw binds it, and the uniforms are set after. The
	 * full texture's width and height are passed, so the texel grid covers every tile and not just
	 * the current one.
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
