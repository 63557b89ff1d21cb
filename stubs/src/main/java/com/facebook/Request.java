// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * A /me request. The signed-in user's first name is the system property facebook.user;
 * without it (or without an open session) there is no user.
 */
public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session pSession, GraphUserCallback pCallback) {
		session = pSession;
		callback = pCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Answers later, on the UI thread. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onCompleted(me(), new Response());
				}
			}
		});
	}

	private GraphUser me() {
		final String firstName = System.getProperty("facebook.user");
		if (session == null || !session.isOpened() || firstName == null || firstName.length() == 0) {
			return null;
		}
		return new GraphUser() {
			public String getFirstName() {
				return firstName;
			}
		};
	}
}
