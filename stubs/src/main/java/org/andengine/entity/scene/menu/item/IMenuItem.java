// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.scene.ITouchArea;

/** Implementations are entities, so that a MenuScene can attach them. */
public interface IMenuItem extends ITouchArea {
	public int getID();
}
