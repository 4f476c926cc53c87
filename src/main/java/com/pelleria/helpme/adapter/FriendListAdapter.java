/*
 * Backs an expandable list with exactly one group whose children are the saved contacts. The
 * header shows a string resource followed by the count in parentheses, e.g. "(2)" for two
 * contacts. Each child row shows name and number and wires its delete button to the hosting
 * SaveContact's removeContacts by row position. updateModle swaps the list reference and redraws.
 * The Context must be a SaveContact, since the delete click casts it to one.
 */
package com.pelleria.helpme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelleria.helpme.R;
import com.pelleria.helpme.activity.SaveContact;
import com.pelleria.helpme.model.FriendListModel;
import com.pelleria.helpme.model.SavedContactModel;

import java.util.ArrayList;

/**
 * One group, the header, whose children are the saved contacts. Each contact row's delete
 * button asks SaveContact to remove it.
 */
public class FriendListAdapter extends BaseExpandableListAdapter {
	private ArrayList<SavedContactModel> list;
	private Context context;

	public FriendListAdapter(FriendListModel model, Context context) {
		this.list = model.getFriendList();
		this.context = context;
	}

	public void updateModle(ArrayList<SavedContactModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// With a single group, every child method ignores groupPosition and indexes the one list.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group's item is the whole contact list.
		return list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when a contact is removed, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(context.getString(R.string.emergency_contacts)
				+ " (" + list.size() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friend_list_item, parent, false);
		}
		SavedContactModel contact = list.get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(contact
				.getFirstName() + contact.getLastName());
		((TextView) convertView.findViewById(R.id.tv_friend_number)).setText(contact
				.getContactNo());
		// The listener is set again on every bind, so a recycled row deletes the position it now
		// shows, not the one it was first inflated for.
		convertView.findViewById(R.id.btn_delete_friend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((SaveContact) context).removeContacts(childPosition);
					}
				});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
