// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Keeps the presented dialog and hands its result to the callback given with it.
 */
public class UiLifecycleHelper {

	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity pActivity, Session.StatusCallback pCallback) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pPendingCall) {
		pendingCall = pPendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookCallback) {
		if (pendingCall == null || requestCode != pendingCall.getRequestCode()) {
			return;
		}
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		if (facebookCallback == null) {
			return;
		}
		Bundle extras = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
		if (resultCode == Activity.RESULT_OK) {
			facebookCallback.onComplete(call, extras);
		} else {
			facebookCallback.onError(call, new Exception("Share was not completed"), extras);
		}
	}
}
