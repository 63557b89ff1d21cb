// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.texture;

public class TextureManager {
}
