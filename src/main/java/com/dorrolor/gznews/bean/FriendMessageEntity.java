/*
 * Wraps a single FriendMessage as the object payload of a RootEntity.
 */
package com.dorrolor.gznews.bean;

public class FriendMessageEntity extends RootEntity{
	private FriendMessage object;

	public FriendMessage getObject() {
		return object;
	}

	public void setObject(FriendMessage object) {
		this.object = object;
	}
}
