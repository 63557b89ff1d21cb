// Stand-in for the Facebook SDK (no network, no real sign-in or sharing): see README, "Stand-ins".
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A share dialog. Presenting it opens the system's plain-text share screen for a result.
 */
public class FacebookDialog {

	/** The request code the share screen is started with. */
	public static final int REQUEST_CODE = 0xFACE;

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A presented dialog whose result has not come back yet. */
	public static class PendingCall {

		private final int requestCode;

		PendingCall(int pRequestCode) {
			requestCode = pRequestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {

		private final Activity activity;
		private String name;

		public ShareDialogBuilder(Activity pActivity) {
			activity = pActivity;
		}

		public ShareDialogBuilder setName(String pName) {
			name = pName;
			return this;
		}

		public ShareDialogBuilder setLink(String pLink) {
			return this;
		}

		public ShareDialogBuilder setDescription(String pDescription) {
			return this;
		}

		public ShareDialogBuilder setCaption(String pCaption) {
			return this;
		}

		public ShareDialogBuilder setPicture(String pPicture) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, name);
		}
	}

	private final Activity activity;
	private final String name;

	private FacebookDialog(Activity pActivity, String pName) {
		activity = pActivity;
		name = pName;
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return true;
	}

	public PendingCall present() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, name);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}
}
