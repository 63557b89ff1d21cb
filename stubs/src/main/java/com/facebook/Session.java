// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook;

import android.app.Activity;

/**
 * A sign-in session. Opening one always succeeds at once.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	private Session() {
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.state = SessionState.OPENED;
		activeSession = session;
		if (callback != null) {
			callback.call(session, SessionState.OPENED, null);
		}
		return session;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}
}
