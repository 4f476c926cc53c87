/*
 * Adapts a list of SavedContactModel to two-line rows, name above number, for a ListView.
 * updateList swaps in a whole new list and asks the view to redraw, so a filtered result can
 * replace the shown rows without a new adapter.
 */
package com.pelleria.helpme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelleria.helpme.model.SavedContactModel;

import java.util.ArrayList;

/**
 * The phone's contacts, name over number, as FetchContactListActivity's search leaves them.
 */
public class FetchContactListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SavedContactModel> list;

	public FetchContactListAdapter(Context context, ArrayList<SavedContactModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The list reference is replaced, not merged; notifyDataSetChanged makes the attached view
	 * call getCount and getView again.
	 */
	public void updateList(ArrayList<SavedContactModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated from the platform's
		// two-line layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		// First and last name are joined with no separator added, so any space must already be in
		// one of them.
		SavedContactModel contact = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(contact
				.getFirstName() + contact.getLastName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(contact
				.getContactNo());
		return convertView;
	}
}
