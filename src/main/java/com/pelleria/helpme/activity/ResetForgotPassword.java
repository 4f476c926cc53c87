package com.pelleria.helpme.activity;

/**
 * Opened by ForgotPassword after it blanks the stored PIN: MainActivity's setup screen, which
 * shows whenever the stored PIN is empty.
 */
public class ResetForgotPassword extends MainActivity {
}
