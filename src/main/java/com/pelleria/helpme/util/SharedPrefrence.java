/*
 * Stores and reads the app's settings: the activation flag, alert message, delivery options,
 * contact list, password, security question and answer, and Facebook token and login state. Every
 * accessor fetches the preferences through Global's application context, and getters supply a
 * default when a key is absent. SendMessageBroadcast reads the flag, message, contacts and options
 * at alert time. The contact list round-trips through Gson as a FriendListModel.
 */
package com.pelleria.helpme.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelleria.helpme.model.FriendListModel;
import com.pelleria.helpme.model.SavedContactModel;

import java.util.ArrayList;

/**
 * Static accessors over the private "PELLERIA_HELP_ME" preferences file. Facebook login data is
 * kept in a separate file named by PREF_KEYS.FACEBOOK. Every setter uses commit(), which writes
 * synchronously on the calling thread.
 */
public class SharedPrefrence {
	/**
	 * File name used by every accessor except the six Facebook login, token and expiry accessors.
	 */
	public static final String PREF_USER_INFO = "PELLERIA_HELP_ME";

	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException; the
	 * same holds for saveIsFbSelected and saveIsMessageSelected.
	 */
	public static void saveIsFirstTime(Boolean isFirstTime) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_KEYS.IS_FIRST_TIME, isFirstTime);
		editor.commit();
	}

	public static boolean getIsFirstTime() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		// Defaults to true, so the first-run state lasts until false is saved.
		return settings.getBoolean(PREF_KEYS.IS_FIRST_TIME, true);

	}

	/**
	 * Save selected Friend List
	 * 
	 * @param pList
	 */
	public static void saveFriendList(FriendListModel pList) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();
		// Serializes the whole model, so each save replaces the stored list rather than adding to
		// it.
		String json = gson.toJson(pList, FriendListModel.class);
		editor.putString(PREF_KEYS.MY_FRIEND_LIST, json);
		editor.commit();

	}

	public static ArrayList<SavedContactModel> getUserFriendList() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		// "NO_ITEM" marks a missing list. The check below compares ignoring case, so this default
		// matches its "No_ITEM" spelling, skips parsing and leaves an empty list.
		String json = settings.getString(PREF_KEYS.MY_FRIEND_LIST, "NO_ITEM");
		FriendListModel friendListModel = new FriendListModel();
		if (!json.equalsIgnoreCase("No_ITEM")) {
			Gson gson = new Gson();
			// Gson fills the model's friendList field from the JSON written by saveFriendList, so
			// that field name must stay the same for saved data to load.
			friendListModel = gson.fromJson(json, FriendListModel.class);
		}

		// A parsed model whose list field is absent still returns an empty list through
		// getFriendList.
		return friendListModel.getFriendList();
	}

	/**
	 * The flag is stored as text; getIsSavedButtonClicked treats only exactly "YES" as active.
	 */
	public static void saveIsSavedButtonClicked(String flag) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.FLAG_SAVEBUTTON, flag);
		editor.commit();
	}

	public static boolean getIsSavedButtonClicked() {
		boolean isClicked = false;
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		// A missing key, "NO" or any other value all give false.
		String isCliked = settings.getString(PREF_KEYS.FLAG_SAVEBUTTON, "");
		if (isCliked.equals("YES"))
			isClicked = true;
		else if (isCliked.equals("NO"))
			isClicked = false;
		return isClicked;
	}

	public static void saveAccessToken(String pAccessToken) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// This token is stored in the main file under ACCESS_TOKEN, separately from the Facebook
		// file's "token" key read by getFaceBookAccessToken.
		editor.putString(PREF_KEYS.ACCESS_TOKEN, pAccessToken);
		editor.commit();

	}

	/**
	 * Returns null rather than "" when no token is saved, unlike the Facebook token getter, which
	 * returns "".
	 */
	public static String getAccessToken() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String accessToken = settings.getString(PREF_KEYS.ACCESS_TOKEN, "");
		if (accessToken.length() <= 0) {
			accessToken = null;
		}
		return accessToken;

	}

	public static void saveIsFbSelected(Boolean isFbSelected) {
		// SendMessageBroadcast reads this on each alert, so a change takes effect at the next
		// alert.
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_KEYS.IS_FB_SELECTED, isFbSelected);
		editor.commit();
	}

	public static boolean getIsFbSelected() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		// Off by default, and getIsMessageSelected is the same; with both off,
		// SendMessageBroadcast still sends SMS.
		return settings.getBoolean(PREF_KEYS.IS_FB_SELECTED, false);

	}

	public static void saveIsMessageSelected(Boolean isMessageSelected) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_KEYS.IS_MESSAGE_SELECTED, isMessageSelected);
		editor.commit();
	}

	public static boolean getIsMessageSelected() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEYS.IS_MESSAGE_SELECTED, false);

	}
	
	/**
	 * The Facebook accessors use their own file and the literal keys "loogedIn", "token" and
	 * "expire", which are not in PREF_KEYS.
	 */
	public static void setFacebookLogin(boolean loogedIn) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("loogedIn", loogedIn);
		editor.commit();
	}

	public static boolean getFacebookLogin() {
		// Returns false until setFacebookLogin(true) has been saved.
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		return settings.getBoolean("loogedIn", false);
	}

	public static String getFaceBookAccessToken() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		return settings.getString("token", "");
	}

	public static void setFaceBookAccessToken(String accessToken) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Passing null removes the key, and getFaceBookAccessToken then reads back the "" default.
		editor.putString("token", accessToken);
		editor.commit();
	}

	public static long getExpireFaceBook() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		// Returns 0 when no expiry was ever saved.
		return settings.getLong("expire", 0);
	}

	public static void setexpireFaceBook(long mexpire) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_KEYS.FACEBOOK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stored as a long under "expire" with no conversion, so getExpireFaceBook returns the
		// value in whatever unit the caller used.
		editor.putLong("expire", mexpire);
		editor.commit();
	}
	
	public static void saveMessage(String msg) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.MESSAGE, msg);
		editor.commit();

	}

	/**
	 * Returns "" when no message is saved. SendMessageBroadcast treats a length of 0 as missing
	 * and sends nothing.
	 */
	public static String getMessage() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String mMessage = settings.getString(PREF_KEYS.MESSAGE, "");
		if (mMessage.length() <= 0) {
			mMessage = "";
		}
		return mMessage;

	}
	
	/**
	 * Kept as the given string under PASSWORD_KEY; getUserPassword returns "" when none is saved.
	 */
	public static void savePassword(String pass) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.PASSWORD_KEY, pass);
		editor.commit();
	}

	public static String getUserPassword() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String mPass = settings.getString(PREF_KEYS.PASSWORD_KEY, "");
		if (mPass.length() <= 0) {
			mPass = "";
		}
		return mPass;
	}

	/**
	 * Unlike the other Facebook data, the user name lives in the main file.
	 */
	public static void saveFBUser(String userName) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.FACEBOOK_USER, userName);
		editor.commit();
	}

	public static String getFBUser() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String mUser = settings.getString(PREF_KEYS.FACEBOOK_USER, "");
		if (mUser.length() <= 0) {
			mUser = "";
		}
		return mUser;
	}
	
	public static void saveSecurityQuestion(String question) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.SECURITY_QUESTION, question);
		editor.commit();
	}

	/**
	 * The question, answer and user name getters all return "" when the key is absent.
	 */
	public static String getSecurityQuestion() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String mQuestion = settings.getString(PREF_KEYS.SECURITY_QUESTION, "");
		if (mQuestion.length() <= 0) {
			mQuestion = "";
		}
		return mQuestion;
	}

	public static void saveSecurityAnswer(String answer) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_KEYS.SECURITY_ANSWER, answer);
		editor.commit();
	}

	public static String getSecurityAnswer() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String mAnswer = settings.getString(PREF_KEYS.SECURITY_ANSWER, "");
		if (mAnswer.length() <= 0) {
			mAnswer = "";
		}
		return mAnswer;
	}
	
	/**
	 * The position is stored beside the question text. getSecurityQuestionPosition returns 0 when
	 * it is unset, which reads the same as a saved 0.
	 */
	public static void saveSecurityQuestionPosition(int position) {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREF_KEYS.SECURITY_QUESTION_POSITION, position);
		editor.commit();
	}

	public static  int getSecurityQuestionPosition() {
		SharedPreferences settings = Global.getMyApplicationContext()
				.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		int position = settings.getInt(PREF_KEYS.SECURITY_QUESTION_POSITION, 0);
		return position;
	}

	/**
	 * Key strings for the main file, except FACEBOOK, which names the second file. Renaming a
	 * value leaves data saved under the old key unread, and the getters then fall back to their
	 * defaults.
	 */
	public interface PREF_KEYS {
		public static final String FACEBOOK_USER = "facebook_user";
		public static final String PASSWORD_KEY = "PASSWORD_KEY";
		public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
		public static final String MY_FRIEND_LIST = "MY_FRIEND_LIST";
		public static final String FLAG_SAVEBUTTON = "click_save_button";
		public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
		public static final String IS_FB_SELECTED = "IS_FB_SELECTED";
		public static final String IS_MESSAGE_SELECTED = "IS_MESSAGE_SELECTED";
		public static final String FACEBOOK = "FACEBOOK";
		public static final String MESSAGE = "MESSAGE";
		public static final String SECURITY_QUESTION = "SECURITY_QUESTION";
		public static final String SECURITY_ANSWER = "SECURITY_ANSWER";
		public static final String SECURITY_QUESTION_POSITION = "SECURITY_QUESTION_POSITION";
	}

}
