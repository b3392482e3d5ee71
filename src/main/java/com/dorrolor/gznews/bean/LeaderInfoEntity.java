/*
 * Wraps a single LeaderInfo as the object payload of a RootEntity.
 */
package com.dorrolor.gznews.bean;

public class LeaderInfoEntity extends RootEntity {
	private LeaderInfo object;

	public LeaderInfo getObject() {
		return object;
	}

	public void setObject(LeaderInfo object) {
		this.object = object;
	}
}
