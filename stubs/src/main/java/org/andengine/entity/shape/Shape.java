// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

public abstract class Shape extends Entity implements ITouchArea {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	public void setShaderProgram(final ShaderProgram pShaderProgram) {
	}

	/** Never called: nothing is drawn. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	/** Does not handle the touch. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
