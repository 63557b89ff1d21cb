// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook;

public enum SessionState {
	CREATED,
	OPENED
}
