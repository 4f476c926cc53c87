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
import android.telephony.SmsManager;
import android.widget.TextView;

import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.broadcastreciver.SendBroadcastReceiver;
import com.pelleria.helpme.util.SharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Job 11, the alert on pressing power twice, and job 12, the SMS sent report. */
public class AlertTest extends AppTest {
	Application app;
	ShadowSmsManager sms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
	}

	/** Activates the app from its contacts screen, as the user does. */
	void activate() {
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
		Thread.sleep(gapMillis);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
	}

	@Test
	public void twoQuickPressesTextTheMessageAndLink() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		press(0);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("555-2000", sent.getDestinationAddress());
		assertEquals("Help me\nhttps://maps.google.com/maps?q=12.5,77.25", sent.getText());
		Intent report = shadowOf(sent.getSentIntent()).getSavedIntent();
		assertEquals(SendBroadcastReceiver.class.getName(), report.getComponent().getClassName());
		assertEquals("555-2000", report.getStringExtra("extra_key"));
	}

	@Test
	public void slowPressesSendNothing() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		press(1000);
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void alertRefusals() throws InterruptedException {
		activate();
		locate(12.5, 77.25);
		SharedPrefrence.isSaveButtonClicked("NO");
		press(0);
		assertEquals("HelpMe! is not active", toast());

		SharedPrefrence.isSaveButtonClicked("YES");
		SharedPrefrence.saveMessage("");
		SharedPrefrence.saveIsFbSelected(true);
		press(0);
		assertTrue(ShadowToast.showedToast("Your Location Or Message Not Found"));
		assertEquals("Please fill custom message", toast());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setDefaultNetworkActive(false);
		press(0);
		assertEquals("Please connect internet to use HelpMe!", toast());
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void noFixSendsNothing() throws InterruptedException {
		activate();
		press(0);
		assertEquals("Your Location Or Message Not Found", toast());
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void sentReportShowsResult() {
		Intent sent = new Intent(app, SendBroadcastReceiver.class).putExtra("extra_key", "555-1000");
		app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertEquals("Your location Sent to: \n555-1000", toast());
		app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
		idle();
		assertEquals("Please make sure you have a valid simcard", toast());
	}
}
