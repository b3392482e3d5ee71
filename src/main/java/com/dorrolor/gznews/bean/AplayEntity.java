/*
 * Wraps a single AplayInfo as the object payload of a RootEntity.
 */
package com.dorrolor.gznews.bean;

public class AplayEntity extends RootEntity{

	private AplayInfo object;

	public AplayInfo getObject() {
		return object;
	}

	public void setObject(AplayInfo object) {
		this.object = object;
	}
}
