/*
 * Lets the user pick one phone contact and hands it back to the calling activity. onCreate wires
 * up the search box and list, then reads every phone row from the contacts provider into list, one
 * SavedContactModel per row, so a contact with two numbers gives two entries. Each keystroke
 * rebuilds searchList as a case-insensitive substring filter over list and passes it to the
 * adapter. A tap returns the entry at that position of searchList under the key FRIEND_ITEM with
 * RESULT_OK, then closes the activity.
 */
package com.pelleria.helpme.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelleria.helpme.R;
import com.pelleria.helpme.adapter.FetchContactListAdapter;
import com.pelleria.helpme.model.SavedContactModel;

import java.util.ArrayList;

public class FetchContactListActivity extends Activity implements
		TextWatcher, AdapterView.OnItemClickListener {

	private EditText searchField;
	private ListView listView;
	/**
	 * Every phone row read from the provider; searching never changes it, and each filter starts
	 * from it again.
	 */
	private ArrayList<SavedContactModel> list;
	/**
	 * The rows the adapter currently shows; onItemClick indexes into it, so it is reassigned each
	 * time the adapter is given a new list.
	 */
	private ArrayList<SavedContactModel> searchList;
	private FetchContactListAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fetch_contact_activity_root_view);
		listView = (ListView) findViewById(R.id.list_fetch_friends);
		searchField = (EditText) findViewById(R.id.et_find_friend);
		searchField.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		// Must run after the findViewById calls, because it sets the adapter on listView; the
		// query runs here, before the first frame is drawn.
		fetchFriendsContactlist(getContentResolver());

	}



	private void fetchFriendsContactlist(ContentResolver cr) {
		list = new ArrayList<SavedContactModel>();
		Toast.makeText(getApplicationContext(), "fetch from contact list", Toast.LENGTH_SHORT)
				.show();
		Cursor phones = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNo = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			SavedContactModel friendContactModel = new SavedContactModel();
			// The first word becomes the first name and the rest of the display name, leading
			// space kept, the last name: "Ann Lee Smith" gives "Ann" and " Lee Smith". A contact with
			// no name gets empty names, and a name of only spaces still splits into a first word.
			if (name == null) {
				name = "";
			}
			String[] strArray = name.split(" ", -1);
			String s = strArray[0];
			friendContactModel.setFirstName(s);
			if (strArray.length > 0) {
				friendContactModel.setLastName(name.substring(s.length()));
			}
			friendContactModel.setContactNo(phoneNo);
			list.add(friendContactModel);
		}
		
		// At first searchList is the same object as list, not a copy, so the full list shows until
		// text is typed.
		searchList = list;
		adapter = new FetchContactListAdapter(this, searchList);
		listView.setAdapter(adapter);
		phones.close();
			

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The filter is rebuilt from the full list on every change, so deleting characters widens
		// the result again; an empty query matches every contact because every string contains the
		// empty string.
		searchList = fetchSearchList(s.toString());
		adapter.updateList(searchList);
	}

	private ArrayList<SavedContactModel> fetchSearchList(String string) {
		ArrayList<SavedContactModel> seachList = new ArrayList<SavedContactModel>();
		if (list != null) {
			for (SavedContactModel contactModel : list) {
				// The text matched joins first and last name with a space; for "Ann Lee" it is
				// "Ann" + " " + " Lee", because the last name keeps its leading space.
				String s = contactModel.getFirstName()+" "+contactModel.getLastName();
				if (s.toLowerCase().contains(string.toLowerCase())) {
					seachList.add(contactModel);
				}
			}
			return seachList;
		} else {
			return seachList;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent returnIntent = new Intent();
		Bundle bundle=new Bundle();
		// position indexes the filtered list the adapter shows, not the full list, so the returned
		// contact is the row the user tapped; it is stored as a Serializable, so the caller reads
		// it back with getSerializable("FRIEND_ITEM").
		bundle.putSerializable("FRIEND_ITEM", searchList.get(position));
		returnIntent.putExtras(bundle);
		setResult(RESULT_OK, returnIntent);
		finish();

	}

}
