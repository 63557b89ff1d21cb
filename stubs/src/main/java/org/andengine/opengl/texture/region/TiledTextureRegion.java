// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** The tiles of a texture split into columns × rows, numbered row by row. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTiles;

	public TiledTextureRegion(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		this.mTexture = pTexture;
		final int tileWidth = pTexture.getWidth() / pTileColumns;
		final int tileHeight = pTexture.getHeight() / pTileRows;
		this.mTiles = new ITextureRegion[pTileColumns * pTileRows];
		for(int row = 0; row < pTileRows; row++) {
			for(int column = 0; column < pTileColumns; column++) {
				// Every tile is the same size with no position, so tiles differ only by index;
				// AndEngine's tiles each sit at their own offset.
				this.mTiles[row * pTileColumns + column] = new TextureRegion(pTexture, tileWidth, tileHeight);
			}
		}
	}

	@Override
	public int getTileCount() {
		return this.mTiles.length;
	}

	@Override
	public float getWidth() {
		return this.mTiles[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTiles[0].getHeight();
	}

	@Override
	public float getWidth(final int pTileIndex) {
		return this.mTiles[pTileIndex].getWidth();
	}

	@Override
	public float getHeight(final int pTileIndex) {
		return this.mTiles[pTileIndex].getHeight();
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTiles[pTileIndex];
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}
}
