/*
 * Checks a PIN typed into four boxes against the password read from SharedPrefrence in onCreate.
 * afterTextChanged moves focus forward as a box is filled and back as one is emptied, so the four
 * boxes act as one field. The login button joins the boxes in order and, if the result equals the
 * saved password, opens SaveContact and finishes. The forgot-password button opens ForgotPassword
 * and also finishes.
 */
package com.pelleria.helpme.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelleria.helpme.R;
import com.pelleria.helpme.broadcastreciver.SendMessageBroadcast;
import com.pelleria.helpme.util.MyDialogs;
import com.pelleria.helpme.util.SharedPrefrence;

public class Login extends ActionBarActivity implements View.OnClickListener,
		TextWatcher {
	public BroadcastReceiver myReciver;
	private EditText passwordEditTextS1;
	private EditText passwordEditTextS2;
	private EditText passwordEditTextS3;
	private EditText passwordEditTextS4;
	private Button LoginButton;
	/**
	 * Read once in onCreate. While it is empty, afterTextChanged and clearBox do nothing, and any
	 * non-empty entry fails the comparison.
	 */
	private String savedPassword = "";
	private Button forgotPasswordButton;
	private boolean isFirstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedPassword = SharedPrefrence.getUserPassword();
		myReciver = new SendMessageBroadcast();
		setContentView(R.layout.activity_main_second);

		passwordEditTextS1 = (EditText) findViewById(R.id.et_password1_second);
		passwordEditTextS2 = (EditText) findViewById(R.id.et_password2_second);
		passwordEditTextS3 = (EditText) findViewById(R.id.et_password3_second);
		passwordEditTextS4 = (EditText) findViewById(R.id.et_password4_second);
		LoginButton = (Button) findViewById(R.id.btn_login);
		forgotPasswordButton = (Button) findViewById(R.id.btn_forgotPassword);

		LoginButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
		passwordEditTextS1.addTextChangedListener(this);
		passwordEditTextS2.addTextChangedListener(this);
		passwordEditTextS3.addTextChangedListener(this);
		passwordEditTextS4.addTextChangedListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// The boxes are joined in order; with "1", "2", "" and "4" the result is "124", length
			// 3, which is rejected as too short.
			String password = passwordEditTextS1.getText().toString()
					+ passwordEditTextS2.getText().toString()
					+ passwordEditTextS3.getText().toString()
					+ passwordEditTextS4.getText().toString();
			// The length checks come first, so each case gets its own message; only input of
			// length 4 or more reaches the exact comparison with savedPassword.
			if (password.length() == 0) {
				MyDialogs.showPositiveDialog("Invalid Password",
						"Password field can't be empty", "Ok", this);
			} else if (password.length() < 4) {
				MyDialogs.showPositiveDialog("Invalid Password",
						"Password length must be 4", "Ok", this);
			} else if (password.equals(savedPassword)) {
				Intent intent = new Intent(this, SaveContact.class);
				startActivity(intent);
				finish();
				// finish() only schedules the close, so clearBox can still empty the boxes here.
				clearBox();
			} else {
				MyDialogs.showPositiveDialog("Invalid Password",
						"Please fill correct password", "Ok", this);
				// Clearing fires afterTextChanged with empty text for each box, which moves focus
				// around; focus is then set to the first box explicitly.
				clearBox();
				passwordEditTextS1.requestFocus();
			}
		}
		// A separate if rather than else-if; the two button ids differ, so at most one branch runs
		// per click.
		if (v.getId() == R.id.btn_forgotPassword) {
			Intent intent = new Intent(this, ForgotPassword.class);
			startActivity(intent);
			MyDialogs.showLongToast("Please provide security answer to reset your password");
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (savedPassword.length() > 0) {
			if (s.length() >= 1) {
				// The edited box is the one whose text is s. A filled box moves focus to the next
				// one, and the fourth to the login button.
				if (passwordEditTextS1.getText() == s) {
					passwordEditTextS2.requestFocus();
				} else if (passwordEditTextS2.getText() == s) {
					passwordEditTextS3.requestFocus();
				} else if (passwordEditTextS3.getText() == s) {
					passwordEditTextS4.requestFocus();
				} else if (passwordEditTextS4.getText() == s) {
					LoginButton.requestFocus();
				}
			} else if (s.length() == 0) {
				// An emptied box, for example after a backspace, sends focus to the box before the
				// focused one; the first box keeps focus.
				if (passwordEditTextS4.isFocused()) {
					passwordEditTextS3.requestFocus();
				} else if (passwordEditTextS3.isFocused()) {
					passwordEditTextS2.requestFocus();
				} else if (passwordEditTextS2.isFocused()) {
					passwordEditTextS1.requestFocus();
				} else if (passwordEditTextS1.isFocused()) {
					passwordEditTextS1.requestFocus();
				}

			}
		}

	}

	/**
	 * Each setText("") fires afterTextChanged once; the savedPassword guard makes this a no-op
	 * while no password is saved.
	 */
	private void clearBox() {
		if (savedPassword.length() > 0) {
			passwordEditTextS1.setText("");
			passwordEditTextS2.setText("");
			passwordEditTextS3.setText("");
			passwordEditTextS4.setText("");

		}
	}
}
