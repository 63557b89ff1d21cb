// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
