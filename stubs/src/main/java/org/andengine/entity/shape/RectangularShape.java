// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.shape;

/** An axis-aligned box; its scene position adds up the positions of its parents (scale and rotation are ignored). */
public abstract class RectangularShape extends Shape implements IAreaShape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] topLeft = this.convertLocalToSceneCoordinates(0, 0);
		return new float[] {pX - topLeft[0], pY - topLeft[1]};
	}
}
