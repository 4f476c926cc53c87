/*
 * Decides at launch between PIN setup and the Login screen. If the first-run flag is set, or the
 * saved password or security answer is empty, it shows the setup layout, clears the first-run
 * flag, and wires eight single-character boxes: four for the PIN and four to confirm it. It also
 * wires a security-question spinner and an answer field. Otherwise it starts Login and finishes.
 * On save, the PIN and its confirmation are each joined from their boxes, checked for length and
 * equality, and stored with the security answer before SaveContact opens. afterTextChanged moves
 * focus along the boxes as they fill or empty, so they behave like two PIN fields.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelleria.helpme.R;
import com.pelleria.helpme.broadcastreciver.SendMessageBroadcast;
import com.pelleria.helpme.util.MyDialogs;
import com.pelleria.helpme.util.SharedPrefrence;

public class MainActivity extends ActionBarActivity implements View.OnClickListener,
		TextWatcher {
	private EditText passwordEditText1;
	private EditText passwordEditText2;
	private EditText passwordEditText3;
	private EditText passwordEditText4;
	private EditText cPasswordEditText1;
	private EditText cPasswordEditText2;
	private EditText cPasswordEditText3;
	private EditText cPasswordEditText4;
	private Button saveButton;
	private String savedPassword = "";
	private Spinner securityQuestionSpinner;
	private EditText securityAnswerEditText;
	/**
	 * Holds the first-run flag as read in onCreate, before it is saved as false; afterTextChanged
	 * and clearBox use this value.
	 */
	private boolean isFirstTime;
	public BroadcastReceiver myReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstTime = SharedPrefrence.getIsFirstTime();
		savedPassword = SharedPrefrence.getUserPassword();
		myReciver = new SendMessageBroadcast();
		// Any one missing value is enough to show setup, so a saved password with an empty
		// security answer still leads here rather than to Login.
		if (isFirstTime || savedPassword.length() <= 0
				|| SharedPrefrence.getSecurityAnswer().length() == 0) {
			setContentView(R.layout.activity_main);
			// The flag is cleared as soon as setup is shown, not when it is completed; the
			// empty-password and empty-answer checks still bring the user back here on the next
			// launch until a save succeeds.
			SharedPrefrence.saveIsFirstTime(false);
			passwordEditText1 = (EditText) findViewById(R.id.et_password1);
			passwordEditText2 = (EditText) findViewById(R.id.et_password2);
			passwordEditText3 = (EditText) findViewById(R.id.et_password3);
			passwordEditText4 = (EditText) findViewById(R.id.et_password4);
			cPasswordEditText1 = (EditText) findViewById(R.id.et_cPassword1);
			cPasswordEditText2 = (EditText) findViewById(R.id.et_cPassword2);
			cPasswordEditText3 = (EditText) findViewById(R.id.et_cPassword3);
			cPasswordEditText4 = (EditText) findViewById(R.id.et_cPassword4);
			saveButton = (Button) findViewById(R.id.btn_savePassword);
			saveButton.setOnClickListener(this);
			passwordEditText1.addTextChangedListener(this);
			passwordEditText2.addTextChangedListener(this);
			passwordEditText3.addTextChangedListener(this);
			passwordEditText4.addTextChangedListener(this);
			cPasswordEditText1.addTextChangedListener(this);
			cPasswordEditText2.addTextChangedListener(this);
			cPasswordEditText3.addTextChangedListener(this);
			cPasswordEditText4.addTextChangedListener(this);
			securityQuestionSpinner = (Spinner) findViewById(R.id.spinner_securityQuestion);
			securityAnswerEditText = (EditText) findViewById(R.id.et_security_answer);
			securityQuestionSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Stores a question text for spinner positions 0 to 9; any other
							// position stores nothing. onClick later overwrites it with the
							// selected item's own text when the two differ.
							switch (position) {
							case 0:
								SharedPrefrence
										.saveSecurityQuestion("Your first school");
								break;

							case 1:
								SharedPrefrence
										.saveSecurityQuestion("Your favourite book");
								break;
							case 2:
								SharedPrefrence
										.saveSecurityQuestion("Your best friend");
								break;
							case 3:
								SharedPrefrence
										.saveSecurityQuestion("Your favourite teacher");
								break;
							case 4:
								SharedPrefrence
										.saveSecurityQuestion("Your favourite boss");
								break;

							case 5:
								SharedPrefrence
										.saveSecurityQuestion("Your first company");
								break;
							case 6:
								SharedPrefrence
										.saveSecurityQuestion("Your best food");
								break;
							case 7:
								SharedPrefrence
										.saveSecurityQuestion("Your best actor");
								break;
							case 8:
								SharedPrefrence
										.saveSecurityQuestion("Your vehicle registration");
								break;
							case 9:
								SharedPrefrence
										.saveSecurityQuestion("Your nick name");
								break;

							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		} else {
			// Only reached when savedPassword is non-empty, so a returning user always goes
			// through Login.
			if (savedPassword.length() > 0) {
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);
				finish();
			}
		}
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
		if (v.getId() == R.id.btn_savePassword) {
			String password = passwordEditText1.getText().toString()
					+ passwordEditText2.getText().toString()
					+ passwordEditText3.getText().toString()
					+ passwordEditText4.getText().toString();
			String conformPass = cPasswordEditText1.getText().toString()
					+ cPasswordEditText2.getText().toString()
					+ cPasswordEditText3.getText().toString()
					+ cPasswordEditText4.getText().toString();
			// The question is taken from the spinner's selected item, whatever text its adapter
			// gives for that item.
			String securityQ = securityQuestionSpinner.getSelectedItem()
					.toString();
			String securityA = securityAnswerEditText.getText().toString();
			String securityQP = SharedPrefrence.getSecurityQuestion();

			// Saving the item's own text makes the stored question match what the user saw;
			// ForgotPassword later shows it as "What is ... ?".
			if (!securityQ.equals(securityQP)) {
				SharedPrefrence.saveSecurityQuestion(securityQ);
			}

			// Checks run in this order: empty PIN, PIN shorter than 4, mismatch with the
			// confirmation, then an empty question or answer. With PIN "1234", confirmation "1234"
			// and answer "blue", password and answer are saved and SaveContact opens; with
			// confirmation "1243", the boxes are cleared and focus returns to the first PIN box.
			if (password.length() == 0) {
				MyDialogs.showPositiveDialog("Invalid Password",
						"Password field can't be empty", "Ok", this);
			} else if (password.length() < 4) {
				MyDialogs.showPositiveDialog("Invalid Password",
						"Password length must be 4", "Ok", this);
			} else if (password.equals(conformPass)) {
				// The password and answer are saved only together and only after every check
				// passes, so a rejected save stores neither.
				if (securityA.length() != 0 && securityQ.length() != 0) {
					SharedPrefrence.savePassword(password);
					SharedPrefrence.saveSecurityAnswer(securityA);
					Intent intent = new Intent(this, SaveContact.class);
					startActivity(intent);
					finish();
					// finish() only schedules the close, so the boxes can still be emptied
					// afterwards.
					clearBox();
				} else {
					MyDialogs
							.showShortToast("Please provide a security question and Answer");
					securityAnswerEditText.requestFocus();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Password and ConformPass Not Match", Toast.LENGTH_SHORT)
						.show();
				// clearBox empties the eight boxes only when isFirstTime was true or a password
				// was read in onCreate; otherwise the typed text stays.
				clearBox();
				passwordEditText1.requestFocus();
			}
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
		// Focus moves only under the setup condition, judged on the values captured in onCreate.
		if (isFirstTime || savedPassword == null || savedPassword.length() == 0) {
			if (s.length() >= 1) {
				// A filled box passes focus forward: PIN boxes 1 to 4, then confirmation boxes 1
				// to 4, then the security answer field.
				if (passwordEditText1.getText() == s) {
					passwordEditText2.requestFocus();
				} else if (passwordEditText2.getText() == s) {
					passwordEditText3.requestFocus();
				} 
					if (passwordEditText3.getText() == s) {
						passwordEditText4.requestFocus();
					} else if (passwordEditText4.getText() == s) {
						cPasswordEditText1.requestFocus();
					} else if (cPasswordEditText1.getText() == s) {
						cPasswordEditText2.requestFocus();
					} else if (cPasswordEditText2.getText() == s) {
						cPasswordEditText3.requestFocus();
					} else if (cPasswordEditText3.getText() == s) {
						cPasswordEditText4.requestFocus();
					} else if (cPasswordEditText4.getText() == s) {
						securityAnswerEditText.requestFocus();
					}
				
			}else if (s.length() == 0) {

				// An emptied box sends focus to the previous box in its own row; the first box of
				// each row keeps focus.
				if (passwordEditText4.isFocused()) {
					passwordEditText3.requestFocus();
				} else if (passwordEditText3.isFocused()) {
					passwordEditText2.requestFocus();
				} else if (passwordEditText2.isFocused()) {
					passwordEditText1.requestFocus();
				} else if (passwordEditText1.isFocused()) {
					passwordEditText1.requestFocus();
				}
				// The confirmation row is checked separately; only one box holds focus at a time,
				// so at most one of the two chains moves it.
				if (cPasswordEditText1.isFocused()) {
					cPasswordEditText1.requestFocus();
				} else if (cPasswordEditText2.isFocused()) {
					cPasswordEditText1.requestFocus();
				} else if (cPasswordEditText3.isFocused()) {
					cPasswordEditText2.requestFocus();
				} else if (cPasswordEditText4.isFocused()) {
					cPasswordEditText3.requestFocus();
				} 

			}

		}

	}

	private void clearBox() {
		if (isFirstTime || savedPassword.length() > 0) {
			passwordEditText1.setText("");
			passwordEditText2.setText("");
			passwordEditText3.setText("");
			passwordEditText4.setText("");
			cPasswordEditText1.setText("");
			cPasswordEditText2.setText("");
			cPasswordEditText3.setText("");
			cPasswordEditText4.setText("");
		}
	}
}
