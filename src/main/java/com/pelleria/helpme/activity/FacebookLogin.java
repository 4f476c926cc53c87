package com.pelleria.helpme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.pelleria.helpme.util.HelpMeUtility;
import com.pelleria.helpme.util.SharedPrefrence;

/**
 * Signs the user in to Facebook with publish permission. The session is made the active one, so
 * that HelpMeUtility.publishStory finds it; once it opens, the login state, token, expiry and the
 * user's name are stored and this screen closes.
 */
public class FacebookLogin extends Activity {

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				SharedPrefrence.setFacebookLogin(true);
				SharedPrefrence.setFaceBookAccessToken(session.getAccessToken());
				SharedPrefrence.setexpireFaceBook(session.getExpirationDate().getTime());
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							SharedPrefrence.saveFBUser(user.getName());
						}
						finish();
					}
				}).executeAsync();
			} else if (state.isClosed()) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = new Session(this);
		Session.setActiveSession(session);
		session.openForPublish(new Session.OpenRequest(this).setPermissions(
				HelpMeUtility.PERMISSIONS).setCallback(callback));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
