// Stand-in for the Facebook SDK: the real one signs in and posts through Facebook's servers, which
// can't be reached here. It asks and shows in plain local dialogs instead.
package com.facebook.android;

import java.util.UUID;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	/** A granted token lasts 60 days. */
	private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		ask(activity, "Facebook", "Autoriser cette application à : " + String.join(", ", permissions) + " ?", "Autoriser", "Refuser",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						accessToken = UUID.randomUUID().toString();
						accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
						listener.onComplete(new Bundle());
					}
				},
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				});
	}

	/** No other app hands a result back to the stand-in. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle params, final DialogListener listener) {
		ask(context, "Facebook : " + action, params.getString("name") + "\n\n" + params.getString("caption") + "\n\n" + params.getString("description"), "Publier", "Fermer",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle values = new Bundle();
						values.putString("post_id", appId + "_" + UUID.randomUUID());
						listener.onComplete(values);
					}
				},
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Like a feed dialog closed without posting: it completes, with no post_id.
						listener.onComplete(new Bundle());
					}
				});
	}

	/** Shows a dialog whose "no" button, like back, cancels it. */
	private static void ask(Context context, String title, String message, String yes, String no, DialogInterface.OnClickListener onYes, DialogInterface.OnCancelListener onNo) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yes, onYes)
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(onNo)
				.show();
	}
}
