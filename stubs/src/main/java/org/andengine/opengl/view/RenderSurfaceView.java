// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** A plain view that draws nothing and passes its touches to the engine. */
public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		this.mEngine = pEngine;
	}

	public void setPreserveEGLContextOnPause(final boolean pPreserveEGLContextOnPause) {
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		this.mEngine.onTouchEvent(pMotionEvent);
		return true;
	}
}
