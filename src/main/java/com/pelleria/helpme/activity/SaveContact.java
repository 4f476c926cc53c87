/*
 * Lets the user set up an emergency alert: keep a list of contacts, write the alert message, pick
 * the Fb and message sharing options, and switch the alert on or off. All state lives in
 * SharedPrefrence: the friend list, the message, the two sharing flags and a saved-button flag
 * written as "YES" or "NO". onCreate builds the list and sets the button label from those flags.
 * Contacts are added through the picker activity, the manual entry dialog or removeContacts; each
 * path re-reads the stored list, changes it, saves it and rebuilds the adapter. The save button
 * either deactivates at once or calls sendMessage, which checks the input before writing "YES".
 */
package com.pelleria.helpme.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelleria.helpme.R;
import com.pelleria.helpme.adapter.FriendListAdapter;
import com.pelleria.helpme.model.FriendListModel;
import com.pelleria.helpme.model.SavedContactModel;
import com.pelleria.helpme.util.MyDialogs;
import com.pelleria.helpme.util.SharedPrefrence;
import com.pelleria.helpme.widget.PhoenixxListView;

import java.util.ArrayList;

public class SaveContact extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult; the byte is
	 * widened to int in both places.
	 */
	private final byte PICK_CONTACT = 1;
	private Button addButton;
	private Button fetchButton;
	private Button saveButton;
	private CheckBox shareWithFbCB;
	private CheckBox shareWithMessageCB;
	/**
	 * Result of the last location-provider check. onCreate and sendMessage overwrite this and
	 * isNetworkEnabled each time they run.
	 */
	private boolean isGPSEnabled;
	private boolean isNetworkEnabled;
	private ImageButton resetPassButton;
	private LinearLayout expLayout;
	private float scale;
	EditText messageEditText;
	private FriendListAdapter adapter;
	/**
	 * Working copy of the friend list. Before each edit it is replaced by a fresh read from
	 * SharedPrefrence, so adds and removals start from the stored state.
	 */
	private ArrayList<SavedContactModel> list;
	private PhoenixxListView listView;
	/**
	 * Set from the message box in sendMessage. Because it is static, it keeps the last value
	 * across instances of this activity.
	 */
	public static String message;
	String name;
	String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scale = getResources().getDisplayMetrics().density;
		setContentView(R.layout.activity_save_contact);
		resetPassButton = (ImageButton) findViewById(R.id.btn_passwordReset);

		// The list view is built in code and added into the ll_exp_lv container rather than
		// inflated from the layout.
		listView = new PhoenixxListView(this);
		listView.setGroupIndicator(null);
		listView.setPadding(0, 10, 0, 10);
		listView.setSize(2);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(getResources().getDrawable(R.color.devider_color));
		listView.setDividerHeight(2);
		listView.setFooterDividersEnabled(true);
		// Stacking from the bottom with always-scroll transcript mode makes the view scroll to the
		// newest rows when the data changes.
		listView.setStackFromBottom(true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		((LinearLayout) findViewById(R.id.ll_exp_lv)).clearAnimation();
		((LinearLayout) findViewById(R.id.ll_exp_lv)).addView(listView);

		addButton = (Button) findViewById(R.id.btn_add_friend_no);
		fetchButton = (Button) findViewById(R.id.btn_fetch_friend);
		messageEditText = (EditText) findViewById(R.id.et_messageBox);
		shareWithFbCB = (CheckBox) findViewById(R.id.cb_shareWithFb);
		shareWithMessageCB = (CheckBox) findViewById(R.id.cb_shareWithMessage);

		// A tap on the Fb box toggles it before the click is dispatched, so onCheckedChanged saves
		// the new flag before onClick reads getIsFbSelected.
		shareWithFbCB.setOnCheckedChangeListener(this);
		shareWithMessageCB.setOnCheckedChangeListener(this);
		shareWithFbCB.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.btn_saveContact);
		// Restores the saved message when the stored-value checks pass; otherwise the default
		// alert text is shown.
		if (SharedPrefrence.getMessage() != "" && SharedPrefrence.getMessage() != null) {
			messageEditText.setText(SharedPrefrence.getMessage());
		} else {
			messageEditText.setText("Please! help me. I am in danger to get my location click on link following");
		}
		// Keep the parent from stealing touches while the message box is being scrolled
		messageEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Blocks parent interception on down and releases it on up, so a drag inside
					// the message box scrolls the text instead of the page.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// Forwarding the event keeps normal EditText handling such as cursor placement and
				// scrolling, while returning true marks the event as consumed.
				v.onTouchEvent(event);
				return true;
			}
		});
		// listview code
		list = new ArrayList<SavedContactModel>();
		// The adapter wraps the stored friend list in a FriendListModel. setSize is called with 1
		// here and recomputed whenever a group expands.
		FriendListModel listModel = new FriendListModel();
		listModel.setFriendList(SharedPrefrence.getUserFriendList());
		adapter = new FriendListAdapter(listModel, this);
		listView.setAdapter(adapter);
		listView.setSize(1);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Only group 0 is measured, whatever groupPosition is. For example, three stored
				// contacts give a size of 4.
				listView.setSize(adapter.getChildrenCount(0) + 1);
				listView.requestLayout();
			}
		});
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
	
			}
		});

		addButton.setOnClickListener(this);
		fetchButton.setOnClickListener(this);
		resetPassButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Applies only when Fb sharing is off. The instructions dialog appears if the stored list
		// is empty, the button has not been pressed, or one of the message tests against "" or
		// null holds.
		if (((SharedPrefrence.getUserFriendList().isEmpty()) || (SharedPrefrence.getMessage() == "") || !SharedPrefrence
				.getIsSavedButtonClicked() || (SharedPrefrence.getMessage() == null)) &&  !SharedPrefrence.getIsFbSelected() ) {
			MyDialogs.showPositiveDialog("Application Instructions !!", "To activate the application, press the ACTIVATE button. To deactivate it, press the DEACTIVATE button."
					+ "When you feel that you are in danger, press the power button twice (within a second). Your location will be shared through a text message or a Facebook status update. "
					+ "For the location to be sent successfully, you need to ensure that your internet connection and GPS are functioning properly. "
					+ "\nFor TEXT MESSAGE UPDATE:  You need to select at least one person in your friend list. "
					+ "\nFor FACEBOOK STATUS UPDATE:  You need to sync the app with your Facebook Account."
					+ "\n In case you haven\u2019t selected either of the options, then the application will ask you to select at least one contact from your list of contacts to function.",
					"Ok", this);
			// Writes "NO" so the stored flag matches the "Activate" label that is set next.
			SharedPrefrence.saveIsSavedButtonClicked("NO");
			saveButton.setText("Activate");
		} else {

			// When the setup is complete, the label follows the stored flag. If the alert is
			// active and both the GPS and network providers are off, the user is offered the
			// location settings. Only the Fb path shows the active toast.
			if (SharedPrefrence.getIsFbSelected()) {
				if (SharedPrefrence.getIsSavedButtonClicked()) {
					Toast.makeText(this, "HElpMe! Is active", Toast.LENGTH_SHORT).show();
					saveButton.setText("Deactivate");
					LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
					isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					if (!isGPSEnabled && !isNetworkEnabled) {
						goToGpsSettings("Location Provider");

					}
				} else {
					saveButton.setText("Activate");
				}
			} else if (SharedPrefrence.getIsSavedButtonClicked()) {
				saveButton.setText("Deactivate");
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (!isGPSEnabled && !isNetworkEnabled) {
					goToGpsSettings("Location Provider");
				}
			} else {
				saveButton.setText("Activate");
			}
		}
		// Both sharing options are off. This note can open on top of the instructions dialog shown
		// above.
		if (!SharedPrefrence.getIsFbSelected() && !SharedPrefrence.getIsMessageSelected()) {

			MyDialogs.showPositiveDialog("NOTE:Message  and Facebook both sharing is not enable ", " Default location will be share with message ", "OK",
					this);
		}

	}

	@Override
	public void onClick(View v) {
		// One listener serves the reset, Fb checkbox, add, fetch and save views, dispatched by
		// view id.
		switch (v.getId()) {
		case R.id.btn_passwordReset:
			showPositiveNegativeDialog("Change Your Password.", "You Want To Change Password!!", "Yes", "No", this);

			break;
		case R.id.cb_shareWithFb:
			// Only the checked state is handled here. Unchecking is handled entirely in
			// onCheckedChanged.
			if (SharedPrefrence.getIsFbSelected()) {
				if (isConnectingToInternet()) {
					Intent i = new Intent(SaveContact.this, FacebookLogin.class);
					startActivity(i);
					// startActivity returns at once, so this reads the stored Fb user as it was
					// before the login screen finishes.
					if (SharedPrefrence.getFBUser().length() <= 0 && SharedPrefrence.getFBUser() == null) {
						MyDialogs.showLongToast("You are not login to Facebook");
						shareWithFbCB.setChecked(false);
					} else {
						SharedPrefrence.saveIsFbSelected(true);
					}
				} else {
					// With no connection the flag is cleared. The setChecked(false) below also
					// runs onCheckedChanged, which deactivates the alert if it was active.
					SharedPrefrence.saveIsFbSelected(false);
					MyDialogs.showLongToast("Make sure you are connected to Internet");
					shareWithFbCB.setChecked(false);
				}

			}
			break;
		case R.id.btn_add_friend_no:
			addfriends();
			break;
		case R.id.btn_fetch_friend:
			Intent i = new Intent(this, FetchContactListActivity.class);
			// The picked contact comes back through onActivityResult under PICK_CONTACT.
			startActivityForResult(i, PICK_CONTACT);
			break;
		case R.id.btn_saveContact:
			// An active alert is switched off here without further checks. An inactive one goes
			// through sendMessage, which may refuse to activate.
			if (SharedPrefrence.getIsSavedButtonClicked()) {
				SharedPrefrence.saveIsSavedButtonClicked("NO");
				saveButton.setText("Activate");
				MyDialogs.showShortToast("HelpMe! Deactivated");

			} else {
				sendMessage();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true at the first network in the CONNECTED state. It returns false if the manager or
	 * the info array is null, or if no network is connected.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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

	// ===============Method For SendMessage==========================
	private void sendMessage() {
		// The settings prompt does not stop activation; the method carries on while the dialog is
		// open.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!isGPSEnabled && !isNetworkEnabled) {
			goToGpsSettings("Location Provider");

		}
		message = messageEditText.getText().toString();

		// In Fb-only mode only a non-empty message is needed; the friend list is not checked.
		if (SharedPrefrence.getIsFbSelected() && !SharedPrefrence.getIsMessageSelected()) {
			if (message.length() <= 0) {
				MyDialogs.showPositiveDialog("HelpMe! ", "Message Fileld can't be empty !", "OK", this);
			} else {
				SharedPrefrence.saveIsSavedButtonClicked("YES");
				saveButton.setText("Deactivate");
				SharedPrefrence.saveMessage(messageEditText.getText().toString());
				MyDialogs.showPositiveDialog(" HelpMe! Is Active !! ", " Now, you can share your location through Facebook status update. "
						+ "When you first sync your account with Facebook, you will be asked if you want to share the status with public or only for the people in your friend list."
						+ " Once you have selected your choice, you status will get updated accordingly. ", "OK", this);

			}
		}

		else if ((SharedPrefrence.getIsFbSelected() && SharedPrefrence.getIsMessageSelected())
				|| SharedPrefrence.getIsMessageSelected() || (!SharedPrefrence.getIsFbSelected() && !SharedPrefrence.getIsMessageSelected())) {
			// Any case not caught above reaches this branch. Since the first test is fb && !msg,
			// what remains is !fb || msg, and both parts are covered here. So message mode, and
			// the mode with neither option selected, both need at least one contact.
			ArrayList<SavedContactModel> fList = SharedPrefrence.getUserFriendList();
			// An empty message shows both a toast and a dialog, and leaves the activation flag
			// unchanged.
			if (message.length() <= 0) {
				Toast.makeText(getApplicationContext(), "Message field can not empty", Toast.LENGTH_SHORT).show();
				MyDialogs.showPositiveDialog("Set Message", "please set message before activating the application", "OK", this);

			} else if (fList.size() > 0 && fList != null) {
				// On activation "YES" is written and the current box text is stored as the
				// message. With no contacts, the error dialog below is shown instead.
				SharedPrefrence.saveIsSavedButtonClicked("YES");
				saveButton.setText("Deactivate");
				SharedPrefrence.saveMessage(messageEditText.getText().toString());
				MyDialogs.showPositiveDialog("HelpMe! Is Active",
						"Your HelpMe! account is now active. If you are in danger, press the power button twice to send your location to the contacts selected in your list. If you want to send your latest location, press the power button twice again."
								+ "After installing the application, you can share your location either through Facebook or via message. In case you haven\u2019t selected either of the options, your location will send through  message", "OK", this);
			}

			else {
				MyDialogs.showPositiveDialog("HelpMe! Error", "Please add atleast One contact to ACTIVATE HelpMe!", "OK", this);
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only PICK_CONTACT is handled. super.onActivityResult runs for every request code.
		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {

				// The picker returns a SavedContactModel stored as a Serializable under
				// "FRIEND_ITEM". This step is reached only when the result is RESULT_OK.
				SavedContactModel obj = (SavedContactModel) data.getExtras().getSerializable("FRIEND_ITEM");
				// The list is re-read so the isExistInList duplicate test runs against the
				// persisted contacts.
				list = SharedPrefrence.getUserFriendList();
				FriendListModel fLModel = new FriendListModel(list);
				if (!(fLModel.isExistInList(obj))) {
					list.add(obj);
					FriendListModel listModel = new FriendListModel();
					listModel.setFriendList(list);
					SharedPrefrence.saveFriendList(listModel);
					// A new adapter is built from the saved model rather than updating the old
					// one.
					adapter = new FriendListAdapter(listModel, this);
					listView.setAdapter(adapter);

				} else {
					Toast.makeText(this, "Already added", Toast.LENGTH_LONG).show();
				}
				// Expanding group 0 fires onGroupExpand, which resizes the list for the new child
				// count.
				if (list.size() > 0) {
					listView.expandGroup(0);
				}
			}
		}
		super.onActivityResult(reqCode, resultCode, data);
	}

	// ==================For Enable Location===================
	private void goToGpsSettings(String provider) {

		// The dialog title and text are built from the provider label. The Settings button opens
		// the system location-source screen; nothing here checks the providers again on return.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(provider + " SETTINGS");

		alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();
	}

	// Fetching Contact list From Phone
	private void fetchFriendsContactlist(ContentResolver cr) {

		SavedContactModel savedContactModel = new SavedContactModel();

		Toast.makeText(getApplicationContext(), "fetch from contact list", Toast.LENGTH_SHORT).show();
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

		while (phones.moveToNext()) {
			phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			phoneNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			savedContactModel.setFirstName(contactName);
			savedContactModel.setLastName(contactName);
			savedContactModel.setContactNo(phoneNo);
			list.add(savedContactModel);
			FriendListModel listModel = new FriendListModel();
			listModel.setFriendList(list);
			SharedPrefrence.saveFriendList(listModel);
			FriendListAdapter adapter = new FriendListAdapter(listModel, this);
			listView.setAdapter(adapter);
		}
		phones.close();
	}

	/**
	 * Opens the manual entry dialog; the other two hint arguments are not used for the inflated
	 * fields.
	 */
	private void addfriends() {
		showToEditBoxAlertDialog("Save Contacts", "Enter All Credentials", "Enter Name", "Enter Number");
	}

	// ===============ADD Friends alert Dailog
	// code=========================
	private void showToEditBoxAlertDialog(String title, String message, String hint1, String hint2) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		EditText name = new EditText(this);
		name.setHint(hint1);

		EditText contactNo = new EditText(this);
		contactNo.setHint(hint2);
		contactNo.setInputType(InputType.TYPE_NULL);

		// The dialog uses its own OK and Cancel buttons from the inflated layout rather than
		// builder buttons. Because of this, a failed check can leave the dialog open and show an
		// error.
		final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_input_contact_details, null);

		alert.setView(view);
		final AlertDialog alertDialog = alert.create();
		// Touches outside the dialog do not dismiss it, so the user must use OK or Cancel.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the name and the number must be non-empty. Otherwise tv_alert_error_message
				// is shown and the dialog stays open.
				if (((TextView) (view.findViewById(R.id.et_alert_input_name))).getText().toString().length() > 0
						&& ((TextView) (view.findViewById(R.id.et_alert_input_number))).getText().toString().length() > 0) {
					SavedContactModel obj = new SavedContactModel();
					obj.setFirstName(((TextView) (view.findViewById(R.id.et_alert_input_name))).getText().toString());
					// Manual entries store the whole name as the first name, with an empty last
					// name.
					obj.setLastName("");
					obj.setContactNo(((TextView) (view.findViewById(R.id.et_alert_input_number))).getText().toString());
					// Follows the same re-read, duplicate test, save and rebuild steps as the
					// picker result. After that, updateModle is given the same list.
					list = SharedPrefrence.getUserFriendList();
					FriendListModel fLModel = new FriendListModel(list);
					if (!(fLModel.isExistInList(obj))) {
						list.add(obj);
						FriendListModel listModel = new FriendListModel();
						listModel.setFriendList(list);
						SharedPrefrence.saveFriendList(listModel);
						listModel.setFriendList(list);
						adapter = new FriendListAdapter(listModel, SaveContact.this);
						listView.setAdapter(adapter);
						adapter.updateModle(list);
						if (list.size() > 0) {
							listView.expandGroup(0);
						}
						alertDialog.cancel();
					} else {
						view.findViewById(R.id.tv_alert_error_message).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.tv_alert_error_message)).setText("Already Added");
					}
				} else {
					view.findViewById(R.id.tv_alert_error_message).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.tv_alert_error_message)).setText("All fields are mendatory ");
				}
			}
		});
	}

	/**
	 * Yes shows a toast, opens ResetPassword and finishes this activity. No does nothing beyond
	 * the default dismiss. The context argument is used only to build the dialog.
	 */
	public void showPositiveNegativeDialog(String title, String message, String positiveText, String negativeText, Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(SaveContact.this, "Reset Your Password Page", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(SaveContact.this, ResetPassword.class);
				startActivity(i);
				finish();
			}
		});

		alertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();

	}

	/**
	 * Removes a contact by index into the stored list after the user confirms. The position must
	 * be between 0 and size-1 of the freshly read list, or remove throws.
	 */
	@SuppressWarnings("unchecked")
	public void removeContacts(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Friends List");
		builder.setMessage("Do you wanna delete?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// The list is read again inside the callback, so it reflects the stored state at
				// the moment of confirmation.
				list = SharedPrefrence.getUserFriendList();
				list.remove(position);
				FriendListModel listModel = new FriendListModel();
				listModel.setFriendList(list);
				SharedPrefrence.saveFriendList(listModel);
				// Removing the last contact switches off an active alert, since message mode needs
				// at least one contact to activate.
				if (SharedPrefrence.getUserFriendList().isEmpty() && SharedPrefrence.getIsSavedButtonClicked()) {
					saveButton.setText("Activate");
					SharedPrefrence.saveIsSavedButtonClicked("NO");
				}
				adapter = new FriendListAdapter(new FriendListModel(list), SaveContact.this);
				listView.setAdapter(adapter);
				// Sets the height to 100 pixels per remaining contact; for example, 3 contacts
				// give 300 and 0 give 0. This needs the layout params set when the view was added
				// in onCreate.
				listView.getLayoutParams().height = list.size() * 100;
				listView.expandGroup(0);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Syncs both boxes with the stored flags, for example after returning from FacebookLogin.
		// setChecked fires onCheckedChanged only when the state changes, and an uncheck there can
		// clear activation.
		shareWithFbCB.setChecked(SharedPrefrence.getIsFbSelected());
		shareWithMessageCB.setChecked(SharedPrefrence.getIsMessageSelected());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box only records the selection; the activation state is left as it is.
		if (isChecked) {
			if (buttonView.getId() == R.id.cb_shareWithFb) {
				SharedPrefrence.saveIsFbSelected(true);

			} else if (buttonView.getId() == R.id.cb_shareWithMessage) {
				SharedPrefrence.saveIsMessageSelected(true);
			}
		} else {
			// Both inner branches do the same thing, so unchecking Fb switches off an active alert
			// whatever the message setting is.
			if (buttonView.getId() == R.id.cb_shareWithFb) {
				if (!SharedPrefrence.getIsMessageSelected()) {
					if (SharedPrefrence.getIsSavedButtonClicked()) {
						saveButton.setText("Activate");
						SharedPrefrence.saveIsSavedButtonClicked("NO");
					}
				} else if (SharedPrefrence.getIsMessageSelected()) {
					if (SharedPrefrence.getIsSavedButtonClicked()) {
						saveButton.setText("Activate");
						SharedPrefrence.saveIsSavedButtonClicked("NO");
					}
				}
				SharedPrefrence.saveIsFbSelected(false);

			} else if (buttonView.getId() == R.id.cb_shareWithMessage) {

				// Unchecking message resets the label and writes "NO" only when Fb is selected.
				// With Fb off, activation is kept.
				if (SharedPrefrence.getIsFbSelected()) {
					if (SharedPrefrence.getIsSavedButtonClicked()) {
						saveButton.setText("Activate");
						SharedPrefrence.saveIsSavedButtonClicked("NO");
					} else if (!SharedPrefrence.getIsSavedButtonClicked()) {
						saveButton.setText("Activate");
						SharedPrefrence.saveIsSavedButtonClicked("NO");
					}
				}
				SharedPrefrence.saveIsMessageSelected(false);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// An active alert lets the activity close at once with a toast. An inactive one asks for
		// confirmation first.
		if (SharedPrefrence.getIsSavedButtonClicked()) {
			finish();
			MyDialogs.showShortToast("HelpME! is  active");
		} else {
			showExitPositiveNegativeDialog("Notification!!", "Are you sure exit without activating the application ??", "Yes", "No", this);
		}

	}

	/**
	 * Yes shows the not-active toast and finishes the activity. No only closes the dialog.
	 */
	private void showExitPositiveNegativeDialog(String title, String message, String positiveText, String negativeText, Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MyDialogs.showShortToast("HelpME! is not active");
				finish();

			}
		});

		alertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();

	}

}
