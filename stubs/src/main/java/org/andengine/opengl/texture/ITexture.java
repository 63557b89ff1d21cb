// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();
	public int getHeight();
	public void load();
}
