/*
 * Tests SaveContact's contact list and activation. Contacts are stored straight into
 * SharedPrefrence by store, added through the manual-entry dialog, or picked in
 * FetchContactListActivity from PhoneContacts, a fake contacts provider with four fixed rows.
 * stored reads what was saved and shown reads what the list's adapter renders, so checks compare
 * storage with the screen. Further tests cover deleting through a row, the activate button's
 * checks, the location settings offer and the back press.
 */
package com.pelleria.helpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelleria.helpme.activity.FetchContactListActivity;
import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.model.FriendListModel;
import com.pelleria.helpme.model.SavedContactModel;
import com.pelleria.helpme.util.SharedPrefrence;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The contacts screen: adding, picking and removing contacts, activating, leaving. */
public class ContactsTest extends AppTest {

	/** Stands for the phone's contacts provider. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Every query returns the same four rows whatever the uri, selection or order; the last
		 * two have a null and a blank name, to check how the picker lists them.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "Ann Lee", "555-1000" });
			cursor.addRow(new Object[] { "Bob Stone", "555-2000" });
			cursor.addRow(new Object[] { null, "555-3000" });
			cursor.addRow(new Object[] { "  ", "555-4000" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each number gets first name "Friend " and the number as last name, so a row shows e.g.
	 * "Friend 555-1000".
	 */
	static void store(String... numbers) {
		ArrayList<SavedContactModel> list = new ArrayList<SavedContactModel>();
		for (String number : numbers) {
			SavedContactModel contact = new SavedContactModel();
			contact.setFirstName("Friend ");
			contact.setLastName(number);
			contact.setContactNo(number);
			list.add(contact);
		}
		SharedPrefrence.saveFriendList(new FriendListModel(list));
	}

	static ExpandableListView list(Activity contacts) {
		// The list is found as the first child of the ll_exp_lv container, so the screen must add
		// it there.
		return (ExpandableListView) ((LinearLayout) contacts.findViewById(R.id.ll_exp_lv)).getChildAt(0);
	}

	/** The numbers that the contacts list shows, as its adapter gives its rows. */
	static String shown(Activity contacts) {
		ExpandableListView list = list(contacts);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			// Each row is built afresh from the adapter, so the check does not depend on which
			// rows are laid out.
			numbers.append(((TextView) adapter.getChildView(0, i, false, null, list).findViewById(
					R.id.tv_friend_number)).getText()).append(' ');
		}
		// Numbers are separated by spaces; an empty list gives "".
		return numbers.toString().trim();
	}

	static String stored() {
		StringBuilder numbers = new StringBuilder();
		for (SavedContactModel contact : SharedPrefrence.getUserFriendList()) {
			numbers.append(contact.getContactNo()).append(' ');
		}
		return numbers.toString().trim();
	}

	static String addByHand(SaveContact contacts, String name, String number) {
		click(contacts, R.id.btn_add_friend_no);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.et_alert_input_name)).setText(name);
		((TextView) dialog.findViewById(R.id.et_alert_input_number)).setText(number);
		dialog.findViewById(R.id.btn_ok).performClick();
		// A refused entry leaves the dialog open and its error text is returned; a closed dialog
		// means the contact was accepted, and null is returned.
		return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_alert_error_message)).getText().toString()
				: null;
	}

	@Test
	public void addContactsByHand() {
		SaveContact contacts = start(SaveContact.class);
		assertEquals(null, addByHand(contacts, "Ann", "555-1000"));
		assertEquals(null, addByHand(contacts, "Bob", "555-2000"));
		assertEquals("555-1000 555-2000", stored());
		assertEquals("555-1000 555-2000", shown(contacts));
		assertTrue(list(contacts).isGroupExpanded(0));
		// Lets posted layout work run before the laid-out rows are counted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The list is laid out tall enough for the header and both contacts, the first row on top.
		assertEquals(3, list(contacts).getChildCount());
		// The first row starts inside the list, so the list has not scrolled past it.
		assertTrue(list(contacts).getChildAt(0).getTop() >= 0);

		// A number already stored is refused even under a new name, an empty number is refused,
		// and the stored list stays the same.
		assertEquals("Already Added", addByHand(contacts, "Ann again", "555-1000"));
		assertEquals("All fields are mendatory ", addByHand(contacts, "Carl", ""));
		assertEquals("555-1000 555-2000", stored());
	}

	@Test
	public void pickContactFromPhone() {
		// Registers the fake provider under the contacts authority so the picker's query reaches
		// it.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		SaveContact contacts = start(SaveContact.class);
		// The same contact is picked twice; the second pick is refused with the "Already added"
		// toast, leaving one contact.
		for (int pick = 0; pick < 2; pick++) {
			click(contacts, R.id.btn_fetch_friend);
			// The screen starts the picker for a result; the picker is built from that very
			// request, as the system would.
			Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
			FetchContactListActivity fetch = Robolectric.buildActivity(FetchContactListActivity.class, request)
					.setup().get();
			ListView phoneList = (ListView) fetch.findViewById(R.id.list_fetch_friends);
			// A contact with no name, or a name of only spaces, is listed by its number alone.
			assertEquals(4, phoneList.getAdapter().getCount());
			assertEquals("", ((TextView) phoneList.getAdapter().getView(2, null, phoneList).findViewById(android.R.id.text1))
					.getText().toString());
			((TextView) fetch.findViewById(R.id.et_find_friend)).setText("STONE");
			// "STONE" matches "Bob Stone" despite the case difference, leaving one row.
			assertEquals(1, phoneList.getAdapter().getCount());
			phoneList.performItemClick(null, 0, 0);
			assertTrue(fetch.isFinishing());
			// The picker's result is handed back by hand, since the two activities are built
			// separately.
			shadowOf(contacts).receiveResult(request, shadowOf(fetch).getResultCode(), shadowOf(fetch).getResultIntent());
		}
		assertEquals("Already added", toast());
		assertEquals("555-2000", stored());
		assertEquals("555-2000", shown(contacts));
		// The picked display name is split at its space, its first word stored as the first name.
		assertEquals("Bob", SharedPrefrence.getUserFriendList().get(0).getFirstName());
	}

	/** Taps a contact row's delete button, then OK. */
	static void deleteRow(ExpandableListView list, int row) {
		// A freshly bound row carries its position in the delete listener; removal waits for the
		// confirm dialog's OK.
		list.getExpandableListAdapter().getChildView(0, row, false, null, list).findViewById(R.id.btn_delete_friend)
				.performClick();
		idle();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void removeContactsThroughTheirRows() {
		store("555-1000", "555-2000");
		SharedPrefrence.saveMessage("Help");
		SharedPrefrence.saveIsSavedButtonClicked("YES");
		SaveContact contacts = start(SaveContact.class);
		ExpandableListView list = list(contacts);
		// Removing the second contact keeps the first and leaves the app active.
		deleteRow(list, 1);
		assertEquals("555-1000", stored());
		assertEquals("555-1000", shown(contacts));
		assertTrue(SharedPrefrence.getIsSavedButtonClicked());

		// Removing the last contact deactivates the app and turns the button back to "Activate".
		deleteRow(list, 0);
		assertEquals("", stored());
		assertFalse(SharedPrefrence.getIsSavedButtonClicked());
		assertEquals("Activate", ((TextView) contacts.findViewById(R.id.btn_saveContact)).getText());
	}

	@Test
	public void activateAndDeactivate() {
		SaveContact contacts = start(SaveContact.class);
		TextView button = (TextView) contacts.findViewById(R.id.btn_saveContact);
		// The checks run in turn: no contact first, then an empty message; each refusal shows a
		// dialog and the label stays "Activate".
		click(contacts, R.id.btn_saveContact);
		assertEquals("Please add atleast One contact to ACTIVATE HelpMe!", dialogMessage());
		assertEquals("Activate", button.getText());

		store("555-1000");
		((TextView) contacts.findViewById(R.id.et_messageBox)).setText("");
		click(contacts, R.id.btn_saveContact);
		assertEquals("please set message before activating the application", dialogMessage());
		((TextView) contacts.findViewById(R.id.et_messageBox)).setText("Help me");
		click(contacts, R.id.btn_saveContact);
		assertEquals("Deactivate", button.getText());
		assertTrue(SharedPrefrence.getIsSavedButtonClicked());
		// Activating saves the typed message.
		assertEquals("Help me", SharedPrefrence.getMessage());

		click(contacts, R.id.btn_saveContact);
		assertEquals("Activate", button.getText());
		assertFalse(SharedPrefrence.getIsSavedButtonClicked());
	}

	@Test
	public void activatingWithoutLocationOffersSettings() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off, activating offers the location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		store("555-1000");
		SaveContact contacts = start(SaveContact.class);
		click(contacts, R.id.btn_saveContact);
		boolean offered = false;
		// Every shown dialog is scanned, not only the latest, since another may be shown after the
		// settings offer.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			offered |= "Location Provider SETTINGS".equals(shadowOf((AlertDialog) dialog).getTitle().toString());
		}
		assertTrue(offered);
	}

	@Test
	public void backAsksOnlyWhileInactive() {
		SaveContact contacts = start(SaveContact.class);
		// While inactive, back asks for confirmation and the screen stays; once active, back
		// finishes it at once.
		contacts.onBackPressed();
		assertEquals("Are you sure exit without activating the application ??", dialogMessage());
		assertFalse(contacts.isFinishing());

		SharedPrefrence.saveIsSavedButtonClicked("YES");
		contacts.onBackPressed();
		assertTrue(contacts.isFinishing());
	}
}
