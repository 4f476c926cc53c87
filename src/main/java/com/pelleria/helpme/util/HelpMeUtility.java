/*
 * Posts the alert message and a location link to the Facebook feed of the active session in the
 * background, and reports the result with a toast. Without an active session, publishStory does
 * nothing.
 */
package com.pelleria.helpme.util;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpMeUtility {

	public static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	private static boolean pendingPublishReauthorization = false;

	/**
	 * Returns true when every element of subset is in superset, and true for an empty subset.
	 */
	private static boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	public static void publishStory(String message, String url) {

		Session session = Session.getActiveSession();
		if (session != null) {
			List<String> permissions = session.getPermissions();

			Bundle postParams = new Bundle();
			postParams.putString("name", "HelpMe!");
			postParams.putString("caption", "Click  To Find My location :");
			// Concatenating with "" turns a null message into the text "null" rather than a null
			// value.
			postParams.putString("description", "" + message);
			postParams.putString("link", url); 
			postParams.putString("picture",
					"https://fbcdn-photos-h-a.akamaihd.net/hphotos-ak-xpf1/t39.2081-0/p128x128/10734337_1491915314430290_908172387_n.png");

			Request.Callback callback = new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					// Runs when the request completes. An error shows Facebook's message;
					// otherwise a graph object triggers the success toast even if "id" cannot be
					// read, since that failure is only logged.
					FacebookRequestError error = response.getError();
					if (error != null) {

						Toast.makeText(Global.getMyApplicationContext(),
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else if (response.getGraphObject() != null) {
						JSONObject graphResponse = response.getGraphObject()
								.getInnerJSONObject();
						String postId = null;
						try {
							postId = graphResponse.getString("id");
						} catch (JSONException e) {
							Log.i("HELP ME", "JSON error " + e.getMessage());
						}

						Toast.makeText(Global.getMyApplicationContext(),
								"Successfully Posted On Facebook",
								Toast.LENGTH_LONG).show();
					}
				}
			};

			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			// RequestAsyncTask sends the request off the calling thread, so publishStory returns
			// before the post is made.
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}

	}
}
