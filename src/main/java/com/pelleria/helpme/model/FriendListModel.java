/*
 * Serializable wrapper for the saved contact list, written and read as JSON by SharedPrefrence.
 * getFriendList swaps a null list for an empty one, so data without the list field reads as empty.
 */
package com.pelleria.helpme.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class FriendListModel implements Serializable  {
	private static final long serialVersionUID = 1L;
	private ArrayList<SavedContactModel> friendList ;
	public  FriendListModel() {
		 friendList = new ArrayList<SavedContactModel>();
	}
	public  FriendListModel(ArrayList<SavedContactModel> friendList) {
		 this.friendList = friendList;
	}
	public ArrayList<SavedContactModel> getFriendList() {
		if(null  == friendList) {
			friendList = new ArrayList<SavedContactModel>();
		}
		return friendList;
	}
	public void setFriendList(ArrayList<SavedContactModel> friendList) {
		this.friendList = friendList;
	}
	
	public boolean isExistInList(SavedContactModel obj) {
		boolean isExist = false;
		if(friendList == null || friendList.size() == 0)
			return isExist;
		for(SavedContactModel model : friendList) {
			// Substring match: a stored "5551234" matches a query of "1234". An empty or null list
			// gives false.
			if(model.getContactNo().contains(obj.getContactNo())  ) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
}
