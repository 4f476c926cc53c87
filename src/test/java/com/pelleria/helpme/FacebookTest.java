/*
 * Tests the Facebook side: the share check boxes, sign-in through FacebookLogin, and the alert's
 * post. Every https request is routed to a handler that records its URL and then fails, so the
 * post is checked by its request URL and by the error toast it leaves. cacheToken puts a signed-in
 * token where the SDK's SharedPreferences cache reads it, so FacebookLogin's session opens without
 * the login screen. The SDK's static context is cleared before each test.
 */
package com.pelleria.helpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.pelleria.helpme.activity.FacebookLogin;
import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.util.HelpMeUtility;
import com.pelleria.helpme.util.SharedPrefrence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sharing options, Facebook sign-in, and the Facebook part of the alert. */
public class FacebookTest extends AppTest {
	/**
	 * A fixed expiry in epoch milliseconds that the stored expiry must equal.
	 */
	static final long EXPIRES = 4102444800000L;

	/** Leaves in the SDK's token cache what a finished sign-in leaves there. */
	static void cacheToken() {
		Bundle token = new Bundle();
		TokenCachingStrategy.putToken(token, "TOKEN");
		TokenCachingStrategy.putExpirationMilliseconds(token, EXPIRES);
		// Last refresh is now and the permissions are the ones FacebookLogin asks for, so the
		// cached session opens for publish without a login screen.
		TokenCachingStrategy.putLastRefreshMilliseconds(token, System.currentTimeMillis());
		TokenCachingStrategy.putPermissions(token, HelpMeUtility.PERMISSIONS);
		TokenCachingStrategy.putSource(token, AccessTokenSource.FACEBOOK_APPLICATION_WEB);
		new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(token);
	}

	/** Facebook's servers, which can't be reached here: each request is kept, then fails. */
	static final StringBuilder requests = new StringBuilder();

	static {
		// A URL stream handler factory can be set only once per JVM, so it sits in a static
		// initializer; returning null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new HttpURLConnection(url) {
					@Override
					public OutputStream getOutputStream() {
						// Request bodies are accepted and dropped; only the URL is recorded.
						return new ByteArrayOutputStream();
					}

					@Override
					public InputStream getInputStream() throws IOException {
						// Requests run off the main thread, so appends are synchronized on the
						// shared builder.
						synchronized (requests) {
							requests.append(url).append('\n');
						}
						// Every request fails, so the SDK hands an error to its callback.
						throw new IOException("Facebook cannot be reached here");
					}

					@Override
					public void connect() {
					}

					@Override
					public void disconnect() {
					}

					@Override
					public boolean usingProxy() {
						return false;
					}
				};
			}
		});
	}

	/** The SDK keeps the first Application it meets in a static; each test has a new one. */
	@Before
	public void forgetEarlierApplication() throws Exception {
		Field staticContext = Session.class.getDeclaredField("staticContext");
		staticContext.setAccessible(true);
		// If the field is absent, getDeclaredField throws and each test fails here.
		staticContext.set(null, null);
	}

	@Test
	public void checkingFacebookOnlineOpensSignIn() {
		SaveContact contacts = start(SaveContact.class);
		click(contacts, R.id.cb_shareWithMessage);
		assertTrue(SharedPrefrence.getIsMessageSelected());
		click(contacts, R.id.cb_shareWithFb);
		assertTrue(SharedPrefrence.getIsFbSelected());
		// Checking Facebook while online starts FacebookLogin, which starts the SDK's
		// LoginActivity and leaves the session OPENING.
		FacebookLogin login = follow(contacts, FacebookLogin.class);
		Intent request = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
		assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
	}

	@Test
	public void facebookNeedsInternetAndUncheckingDeactivates() {
		SaveContact contacts = start(SaveContact.class);
		ConnectivityManager connectivity = (ConnectivityManager) contacts.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setDefaultNetworkActive(false);
		// Offline, checking Facebook is refused with a toast, and the box and setting revert.
		click(contacts, R.id.cb_shareWithFb);
		assertEquals("Make sure you are connected to Internet", toast());
		assertFalse(((CheckBox) contacts.findViewById(R.id.cb_shareWithFb)).isChecked());
		assertFalse(SharedPrefrence.getIsFbSelected());

		ContactsTest.store("555-1000");
		((TextView) contacts.findViewById(R.id.et_messageBox)).setText("Help me");
		click(contacts, R.id.btn_saveContact);
		assertTrue(SharedPrefrence.getIsSavedButtonClicked());
		shadowOf(connectivity).setDefaultNetworkActive(true);
		click(contacts, R.id.cb_shareWithFb);
		// The first click opens sign-in, not followed here; unchecking while active then
		// deactivates the app.
		click(contacts, R.id.cb_shareWithFb);
		assertFalse(SharedPrefrence.getIsSavedButtonClicked());
		assertEquals("Activate", ((TextView) contacts.findViewById(R.id.btn_saveContact)).getText());
	}

	@Test
	public void cachedSignInIsStored() {
		cacheToken();
		FacebookLogin login = start(FacebookLogin.class);
		// The cached token opens the session without a login screen, and the callback stores the
		// flag, token and expiry; the name request fails against the stub, so no name is checked.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertTrue(SharedPrefrence.getFacebookLogin());
		assertEquals("TOKEN", SharedPrefrence.getFaceBookAccessToken());
		assertEquals(EXPIRES, SharedPrefrence.getExpireFaceBook());
	}

	@Test
	public void alertPostsToFacebook() throws Exception {
		cacheToken();
		// Signs in from the cache so the active session is open when the alert posts.
		start(FacebookLogin.class);
		SharedPrefrence.saveIsFbSelected(true);
		SaveContact contacts = start(SaveContact.class);
		((TextView) contacts.findViewById(R.id.et_messageBox)).setText("Help me");
		click(contacts, R.id.btn_saveContact);
		assertTrue(SharedPrefrence.getIsSavedButtonClicked());
		AlertTest.locate(12.5, 77.25);
		AlertTest.press(0);
		// The post runs off the main thread; this polls up to 200 times every 50 ms, about 10
		// seconds, idling the looper until the error toast shows.
		for (int i = 0; i < 200 && toast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("java.io.IOException: Facebook cannot be reached here", toast());
		String sent = URLDecoder.decode(requests.toString(), "UTF-8");
		// Decoded, the request shows the feed path with the cached token, the message as
		// description and the maps link.
		assertTrue(sent, sent.contains("/me/feed?access_token=TOKEN&description=Help me&"));
		assertTrue(sent, sent.contains("&link=https://maps.google.com/maps?q=12.5,77.25"));
	}
}
