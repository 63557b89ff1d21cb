// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene laid over the camera; it uses the same scene coordinates here. */
public class CameraScene extends Scene {
	public CameraScene(final Camera pCamera) {
	}
}
