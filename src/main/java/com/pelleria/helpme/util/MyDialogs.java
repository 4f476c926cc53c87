package com.pelleria.helpme.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Dialogs and toasts shown across the app, and the map link sent in the alert.
 */
public class MyDialogs {

	/**
	 * An alert with a title, a message and one button that closes it.
	 */
	public static void showPositiveDialog(String title, String message,
			String buttonText, Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(buttonText, null);
		alertDialog.show();
	}

	public static void showShortToast(String message) {
		Toast.makeText(Global.getMyApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String message) {
		Toast.makeText(Global.getMyApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * A maps link to the two coordinates, or null when there is no fix (both 0).
	 */
	public static String makeUrl(Context context, double latitude,
			double longitude) {
		if (latitude == 0 && longitude == 0) {
			return null;
		}
		return "https://maps.google.com/maps?q=" + latitude + "," + longitude;
	}
}
