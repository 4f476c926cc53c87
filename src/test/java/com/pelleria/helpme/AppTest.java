/*
 * Base for the Robolectric tests: runs them with RobolectricTestRunner and gives static helpers
 * that act on activities and then idle the main looper, so posted work, dialogs and toasts are
 * done before a check reads them. follow takes the intent an activity started and builds that
 * activity from it, as the system would, so a test can move from one screen to the next.
 */
package com.pelleria.helpme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the tests: typing, following started activities, reading dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Types one character of text into each box in order. */
	static void type(Activity activity, String text, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) activity.findViewById(ids[i])).setText(i < text.length() ? text.substring(i, i + 1) : "");
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		// Runs everything queued on the main looper now, such as posted click work and sent
		// broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts, as Android would, the activity that activity asked for, checking its class. */
	static <T extends Activity> T follow(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup drives create, start and resume, so the returned activity is on screen with the
		// started intent.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void clickDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
