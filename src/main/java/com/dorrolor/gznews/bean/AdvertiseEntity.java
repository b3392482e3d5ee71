/*
 * Advertisement for the news detail page, holding an image address and a link address as plain
 * strings, with no checks.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 新闻详情页广告
 */
public class AdvertiseEntity implements Serializable {
	private String picurl;
	private String linkurl;

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
}
