/*
 * Turns two quick screen on/off changes into an alert: when the second change comes within 850 ms
 * of the first, it checks for a connected network and calls sendMessage. sendMessage reads the
 * saved activation flag, message, contacts and delivery options from SharedPrefrence and adds a
 * location link from GPSTracker. It then posts to Facebook, texts each contact, or both. Timing is
 * kept in static fields, so it carries across receiver instances, and SMS results come back to
 * SendBroadcastReceiver.
 */
package com.pelleria.helpme.broadcastreciver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.pelleria.helpme.model.SavedContactModel;
import com.pelleria.helpme.services.GPSTracker;
import com.pelleria.helpme.services.GetCurrentLocation;
import com.pelleria.helpme.util.Global;
import com.pelleria.helpme.util.HelpMeUtility;
import com.pelleria.helpme.util.MyDialogs;
import com.pelleria.helpme.util.SharedPrefrence;

import java.util.ArrayList;
import java.util.Random;

public class SendMessageBroadcast extends BroadcastReceiver {
	/**
	 * Time of the last unpaired screen change, or 0 after an alert fires.
	 */
	static long prevTime = 0;
	static long currTime = 0;
	public static boolean wasScreenOn = true;
	private GetCurrentLocation gps;
	private ArrayList<SavedContactModel> contactList;
	private GPSTracker gpsTraker;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action leaves currTime as it was before the comparison below.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			currTime = System.currentTimeMillis();
			wasScreenOn = false;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			currTime = System.currentTimeMillis();
			wasScreenOn = true;
		}

		// Two screen state changes within 850 ms trigger the alert
		if (Math.abs(currTime - prevTime) < 850) {
			if (isConnectingToInternet()) {
				sendMessage();
			} else {
				MyDialogs.showLongToast("Please connect internet to use HelpMe!");
			}

			// Example: screen off at 10000 ms sets prevTime to 10000, and screen on at 10600 gives
			// 600 < 850, so the alert fires. Zeroing both makes the next change compare against 0,
			// a gap of the full clock value, so a third change cannot fire again at once.
			currTime = 0;
			prevTime = 0;
		} else {
			// This change becomes the reference that the next one is timed against.
			prevTime = currTime;
		}

	}

	/**
	 * Runs only when the saved flag reads "YES". Facebook and SMS are chosen independently, and
	 * SMS also goes out when neither option is selected.
	 */
	private void sendMessage() {

		if (SharedPrefrence.getIsSavedButtonClicked()) {
			contactList = SharedPrefrence.getUserFriendList();
			gpsTraker = new GPSTracker(Global.getMyApplicationContext());

			String message = SharedPrefrence.getMessage();

			double latitude = gpsTraker.getLatitude();
			double longitude = gpsTraker.getLongitude();
			String locationUrl = MyDialogs.makeUrl(
					Global.getMyApplicationContext(), latitude, longitude);
			// The SMS text is the saved message, a newline, then the location link; Facebook
			// instead gets the message and the link as separate fields.
			message = message + "\n" + locationUrl;

			if (SharedPrefrence.getIsFbSelected()) {
				if (SharedPrefrence.getMessage().length() == 0
						|| locationUrl == null || locationUrl.length() == 0) {

					MyDialogs.showShortToast("Your Location Or Message Not Found");
				} else {
					HelpMeUtility.publishStory(SharedPrefrence.getMessage(),
							locationUrl);
				}
			}

			if (SharedPrefrence.getMessage().length() > 0) {
				if (contactList.size() != 0 || contactList != null) {
					for (int i = 0; i < contactList.size(); i++) {
						String phnNo = contactList.get(i).getContactNo();

						// Each check runs once per contact, so a missing message or link shows one
						// toast for every contact.
						if (SharedPrefrence.getIsMessageSelected()) {
							if (SharedPrefrence.getMessage().length() == 0
									|| locationUrl == null || locationUrl.length() == 0) {
								MyDialogs.showShortToast("Your Location Or Message Not Found");
							} else {
								sendSMS1(phnNo, message);
							}

						}

						if (!SharedPrefrence.getIsMessageSelected()
								&& !SharedPrefrence.getIsFbSelected()) {
							if (SharedPrefrence.getMessage().length() == 0
									|| locationUrl == null || locationUrl.length() == 0) {
								MyDialogs.showShortToast("Your Location Or Message Not Found");
							} else {
								sendSMS1(phnNo, message);
							}
						}
					}
				}
			} else {
				Toast.makeText(Global.getMyApplicationContext(),
						"Please fill custom message", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(Global.getMyApplicationContext(),
					"HelpMe! is not active", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the text as SMS whose sent status goes to SendBroadcastReceiver with the number in
	 * "extra_key". The random request code gives each send its own PendingIntent, so
	 * FLAG_UPDATE_CURRENT cannot overwrite the number of an earlier send that is still pending.
	 */
	public static void sendSMS1(String phoneNumber, String message) {
		Intent sendIntent = new Intent(Global.getMyApplicationContext(),
				SendBroadcastReceiver.class);
		sendIntent.putExtra("extra_key", phoneNumber);
		PendingIntent piSent = PendingIntent.getBroadcast(Global
				.getMyApplicationContext(), (int) new Random().nextLong(),
				sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		SmsManager smsManager = SmsManager.getDefault();
		// A text longer than one SMS goes in parts. No delivery intents are passed, so only the
		// sent result is reported, once for each part.
		ArrayList<String> parts = smsManager.divideMessage(message);
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < parts.size(); i++) {
			sentIntents.add(piSent);
		}
		smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, null);

	}

	/**
	 * True as soon as any network in getAllNetworkInfo is CONNECTED; a null service or a null
	 * array gives false.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) Global
				.getMyApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}
}
