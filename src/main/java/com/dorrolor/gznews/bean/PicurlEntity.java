/*
 * Response whose object is a single picture address string.
 */
package com.dorrolor.gznews.bean;

/**
 * 图片地址返回
 */
public class PicurlEntity extends RootEntity {
	private String object;

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
