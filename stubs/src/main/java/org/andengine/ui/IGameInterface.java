// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Only four creation steps; AndEngine's interface also has pause, resume and destroy callbacks.
 */
public interface IGameInterface {
	public EngineOptions onCreateEngineOptions();
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException;
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws IOException;
	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;

	public interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		public void onCreateSceneFinished(final Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}
}
