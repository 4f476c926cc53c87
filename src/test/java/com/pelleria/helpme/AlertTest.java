/*
 * Tests the alert end to end: contacts and a message are stored, SaveContact activates the app, a
 * GPS fix is set, and a screen-off then screen-on broadcast imitates two power presses reaching
 * the receiver. The shadow SmsManager keeps the last multipart text, so each test reads its
 * destination, parts and sent intents. Other tests check the refusal toasts and the sent-report
 * receiver's toasts for success and for a no-service error.
 */
package com.pelleria.helpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.broadcastreciver.SendBroadcastReceiver;
import com.pelleria.helpme.util.SharedPrefrence;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The alert on pressing power twice, and the SMS sent report. */
public class AlertTest extends AppTest {
	Application app;
	ShadowSmsManager sms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sms = shadowOf(SmsManager.getDefault());
		// Clearing the record makes each assertNull mean that nothing was sent during this test.
		sms.clearLastSentMultipartTextMessageParams();
		// A phone has an SMS service, which SmsManager asks for its subscription to split a text.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				// Only asBinder is given; the stub's other calls fall back to ISms.Default.
				return new Binder();
			}
		});
	}

	/** Activates the app from its contacts screen, as the user does. */
	void activate() {
		// Two contacts are stored; the last text recorded goes to the second one, 555-2000.
		ContactsTest.store("555-1000", "555-2000");
		SharedPrefrence.saveIsMessageSelected(true);
		SaveContact contacts = start(SaveContact.class);
		((TextView) contacts.findViewById(R.id.et_messageBox)).setText("Help me");
		click(contacts, R.id.btn_saveContact);
	}

	static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Only the GPS provider gets a fix, which GPSTracker reads before the network provider.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Turns the screen off, then on after gapMillis. */
	static void press(long gapMillis) throws InterruptedException {
		// The receiver times presses by the wall clock: this lets a lone press made before fall
		// out of the 850 ms window.
		Thread.sleep(900);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// A gap of 0 makes a pair counted as two quick presses; slowPressesSendNothing passes
		// 1000, which is not.
		Thread.sleep(gapMillis);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
	}

	@Test
	public void twoQuickPressesTextTheMessageAndLink() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		press(0);
		ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
		assertEquals("555-2000", sent.getDestinationAddress());
		// One part: the message, a newline, then the maps link built from 12.5 and 77.25.
		assertEquals(Arrays.asList("Help me\nhttps://maps.google.com/maps?q=12.5,77.25"), sent.getParts());
		// The sent report is addressed to SendBroadcastReceiver and carries the recipient's number
		// under "extra_key", which the receiver shows in its toast.
		Intent report = shadowOf(sent.getSentIntents().get(0)).getSavedIntent();
		assertEquals(SendBroadcastReceiver.class.getName(), report.getComponent().getClassName());
		assertEquals("555-2000", report.getStringExtra("extra_key"));

		// A text longer than one SMS goes in parts, each with its sent report.
		String longMessage = new String(new char[200]).replace('\0', 'x');
		// 200 characters plus the link exceed one SMS, so the text goes in two parts whose joined
		// text equals the full message.
		SharedPrefrence.saveMessage(longMessage);
		press(0);
		sent = sms.getLastSentMultipartTextMessageParams();
		assertEquals(2, sent.getParts().size());
		assertEquals(longMessage + "\nhttps://maps.google.com/maps?q=12.5,77.25", TextUtils.join("", sent.getParts()));
		assertEquals(2, sent.getSentIntents().size());
	}

	@Test
	public void slowPressesSendNothing() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		press(1000);
		assertNull(sms.getLastSentMultipartTextMessageParams());
	}

	@Test
	public void alertRefusals() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		// Each refusal is checked by the toast it leaves; "NO" marks the app inactive.
		SharedPrefrence.saveIsSavedButtonClicked("NO");
		press(0);
		assertEquals("HelpMe! is not active", toast());

		SharedPrefrence.saveIsSavedButtonClicked("YES");
		// An empty message with Facebook selected gives two toasts in turn: showedToast finds the
		// earlier one, toast() reads the latest.
		SharedPrefrence.saveMessage("");
		SharedPrefrence.saveIsFbSelected(true);
		press(0);
		assertTrue(ShadowToast.showedToast("Your Location Or Message Not Found"));
		assertEquals("Please fill custom message", toast());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the alert stops at the internet check; no text was sent across
		// all three refusals.
		shadowOf(connectivity).setDefaultNetworkActive(false);
		press(0);
		assertEquals("Please connect internet to use HelpMe!", toast());
		assertNull(sms.getLastSentMultipartTextMessageParams());
	}

	@Test
	public void noFixSendsNothing() throws InterruptedException {
		// No fix is set, so GPSTracker gives 0 and 0, makeUrl gives null and the alert is refused.
		activate();
		press(0);
		assertEquals("Your Location Or Message Not Found", toast());
		assertNull(sms.getLastSentMultipartTextMessageParams());
	}

	@Test
	public void sentReportShowsResult() {
		Intent sent = new Intent(app, SendBroadcastReceiver.class).putExtra("extra_key", "555-1000");
		// The result code stands where the SMS system would set it on the sent report; RESULT_OK
		// and RESULT_ERROR_NO_SERVICE each lead to their own toast.
		app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertEquals("Your location Sent to: \n555-1000", toast());
		app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
		idle();
		assertEquals("Please make sure you have a valid simcard", toast());
	}
}
