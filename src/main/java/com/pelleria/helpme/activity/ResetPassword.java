package com.pelleria.helpme.activity;

import android.os.Bundle;

import com.pelleria.helpme.util.SharedPrefrence;

/**
 * Opened from SaveContact to change the PIN: blanks the stored PIN as ForgotPassword does, so
 * MainActivity shows its setup screen and saves the new PIN and answer.
 */
public class ResetPassword extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPrefrence.savePassword("");
		super.onCreate(savedInstanceState);
	}
}
