/*
 * Robolectric tests drive the app's four-digit PIN flow: first-run setup on MainActivity,
 * unlocking through Login, recovering via the security answer on ForgotPassword, and changing the
 * PIN from SaveContact. The helpers build on one another: setUp fills and saves the setup form,
 * logIn reaches Login through MainActivity and submits a PIN, and assertPinReplaced combines both
 * to prove that a new PIN replaced the old one. Stored values in SharedPrefrence carry over
 * between activity starts within a test, so the tests that need a saved PIN call setUp with "1234"
 * first.
 */
package com.pelleria.helpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelleria.helpme.activity.ForgotPassword;
import com.pelleria.helpme.activity.Login;
import com.pelleria.helpme.activity.MainActivity;
import com.pelleria.helpme.activity.ResetForgotPassword;
import com.pelleria.helpme.activity.ResetPassword;
import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.util.SharedPrefrence;

import org.junit.Test;

/** The PIN screens: setup, unlock, forgot PIN, change PIN. */
public class PinScreensTest extends AppTest {
	/**
	 * Box ids in typing order, one box per digit; typing all of PIN moves focus on to the first
	 * CONFIRM box.
	 */
	static final int[] PIN = { R.id.et_password1, R.id.et_password2, R.id.et_password3, R.id.et_password4 };
	static final int[] CONFIRM = { R.id.et_cPassword1, R.id.et_cPassword2, R.id.et_cPassword3, R.id.et_cPassword4 };
	static final int[] LOGIN = { R.id.et_password1_second, R.id.et_password2_second, R.id.et_password3_second,
			R.id.et_password4_second };

	/** Fills the setup screen and saves it. */
	static void setUp(Activity setup, String pin, String confirm, String answer) {
		// Typing into the PIN boxes before the confirm boxes matches the focus order asserted in
		// typingStepsFocusThroughTheBoxes.
		type(setup, pin, PIN);
		type(setup, confirm, CONFIRM);
		((Spinner) setup.findViewById(R.id.spinner_securityQuestion)).setSelection(2);
		((TextView) setup.findViewById(R.id.et_security_answer)).setText(answer);
		// Clicking save is what runs validation, so every rejection case in setupRefusesBadInput
		// goes through here.
		click(setup, R.id.btn_savePassword);
	}

	/** Opens the app with a PIN stored: MainActivity forwards to Login, where pin is typed. */
	static Login logIn(String pin) {
		// Starting MainActivity only reaches Login once a PIN is stored, so callers must call
		// setUp first.
		Login login = follow(start(MainActivity.class), Login.class);
		type(login, pin, LOGIN);
		click(login, R.id.btn_login);
		return login;
	}

	static void assertUnlocks(String pin) {
		// A correct PIN counts as unlocking only if Login then opens SaveContact.
		follow(logIn(pin), SaveContact.class);
	}

	/** Sets newPin on a setup screen that replaces "1234": then newPin unlocks and "1234" no longer does. */
	static void assertPinReplaced(Activity setup, String newPin) {
		setUp(setup, newPin, newPin, "Rex");
		follow(setup, SaveContact.class);
		assertUnlocks(newPin);
		// The old PIN is rejected with the same message as any wrong PIN.
		logIn("1234");
		assertEquals("Please fill correct password", dialogMessage());
	}

	@Test
	public void firstRunSavesPinAndAnswerAndOpensContacts() {
		MainActivity main = start(MainActivity.class);
		// PopupMenu supplies a real Menu to pass to onCreateOptionsMenu.
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));

		// On first run the setup form is filled on MainActivity itself, not on a separate screen.
		setUp(main, "1234", "1234", "Rover");
		follow(main, SaveContact.class);
		assertEquals("1234", SharedPrefrence.getUserPassword());
		assertEquals("Your best friend", SharedPrefrence.getSecurityQuestion());
		assertEquals("Rover", SharedPrefrence.getSecurityAnswer());
	}

	@Test
	public void setupRefusesBadInput() {
		MainActivity main = start(MainActivity.class);
		// The checks run in order: empty PIN, wrong length, mismatch, missing answer. The first
		// two report through a dialog and the last two through a toast.
		setUp(main, "", "", "Rover");
		assertEquals("Password field can't be empty", dialogMessage());
		setUp(main, "12", "12", "Rover");
		assertEquals("Password length must be 4", dialogMessage());
		setUp(main, "1234", "1243", "Rover");
		assertEquals("Password and ConformPass Not Match", toast());
		setUp(main, "1234", "1234", "");
		assertEquals("Please provide a security question and Answer", toast());
		// After all four rejections the stored PIN is still empty and no screen was opened.
		assertEquals("", SharedPrefrence.getUserPassword());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void typingStepsFocusThroughTheBoxes() {
		MainActivity main = start(MainActivity.class);
		type(main, "1234", PIN);
		assertTrue(main.findViewById(R.id.et_cPassword1).isFocused());
		type(main, "1234", CONFIRM);
		assertTrue(main.findViewById(R.id.et_security_answer).isFocused());
		// Clearing a box moves focus back to the previous box.
		main.findViewById(R.id.et_password3).requestFocus();
		((TextView) main.findViewById(R.id.et_password3)).setText("");
		assertTrue(main.findViewById(R.id.et_password2).isFocused());
	}

	@Test
	public void storedPinUnlocks() {
		// Spinner position 2 is saved as "Your best friend".
		setUp(start(MainActivity.class), "1234", "1234", "Rover");
		assertUnlocks("1234");
		logIn("1235");
		assertEquals("Please fill correct password", dialogMessage());
		logIn("");
		assertEquals("Password field can't be empty", dialogMessage());
		logIn("12");
		assertEquals("Password length must be 4", dialogMessage());
	}

	@Test
	public void forgotPinAnswerLeadsToNewPin() {
		setUp(start(MainActivity.class), "1234", "1234", "Rover");
		Login login = follow(start(MainActivity.class), Login.class);
		click(login, R.id.btn_forgotPassword);
		ForgotPassword forgot = follow(login, ForgotPassword.class);
		assertEquals("What is Your best friend ?",
				((TextView) forgot.findViewById(R.id.et_securityQuestionFP)).getText().toString());
		click(forgot, R.id.btn_varifySecurityFP);
		assertEquals("Answer field can not be empty", toast());
		((TextView) forgot.findViewById(R.id.et_security_answerFP)).setText("Fido");
		click(forgot, R.id.btn_varifySecurityFP);
		assertEquals("Your Security Answer is not matching", toast());

		((TextView) forgot.findViewById(R.id.et_security_answerFP)).setText("rOVER");
		click(forgot, R.id.btn_varifySecurityFP);
		// A matching answer clears the stored PIN until ResetForgotPassword saves a new one.
		assertEquals("", SharedPrefrence.getUserPassword());
		assertPinReplaced(follow(forgot, ResetForgotPassword.class), "5678");
	}

	@Test
	public void changePinFromContacts() {
		setUp(start(MainActivity.class), "1234", "1234", "Rover");
		SaveContact contacts = start(SaveContact.class);
		click(contacts, R.id.btn_passwordReset);
		// Confirming the dialog finishes SaveContact and opens ResetPassword.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(contacts.isFinishing());
		assertPinReplaced(follow(contacts, ResetPassword.class), "4321");
	}
}
