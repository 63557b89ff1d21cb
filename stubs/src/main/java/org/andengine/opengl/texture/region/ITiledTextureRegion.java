// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.texture.region;

/** getWidth() and getHeight() give the size of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
	public float getWidth(final int pTileIndex);
	public float getHeight(final int pTileIndex);
	public ITextureRegion getTextureRegion(final int pTileIndex);
}
