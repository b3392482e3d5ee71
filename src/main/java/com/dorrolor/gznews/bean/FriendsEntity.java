/*
 * Adds an ArrayList of FriendInfo as the object payload on top of RootEntity.
 */
package com.dorrolor.gznews.bean;

import java.util.ArrayList;

public class FriendsEntity extends RootEntity{
	
	
	private ArrayList<FriendInfo> object;

	public void setObject(ArrayList<FriendInfo> object) {
		this.object = object;
	}

	public ArrayList<FriendInfo> getObject() {
		return object;
	}

}
