// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.shape;

/** A shape with a position, a size and a rotation in scene coordinates (what physics moves). */
public interface IAreaShape {
	public float getX();
	public float getY();
	public float getWidth();
	public float getHeight();
	public float getRotation();
	public void setPosition(final float pX, final float pY);
	public void setRotation(final float pRotation);
}
