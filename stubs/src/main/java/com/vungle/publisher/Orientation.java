// Stand-in for the Vungle SDK (no network, no real ads): see README, "Stand-ins".
package com.vungle.publisher;

public enum Orientation {
	autoRotate
}
