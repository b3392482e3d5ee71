/*
 * Adds a list of Newsdetail items as the object payload on top of RootEntity.
 */
package com.dorrolor.gznews.bean;

import java.util.List;

/**
 * 下载新闻详情实体类
 */
public class DownNewsDetailEntity extends RootEntity{

	private List<Newsdetail> object;

	public List<Newsdetail> getObject() {
		return object;
	}

	public void setObject(List<Newsdetail> object) {
		this.object = object;
	}
}
