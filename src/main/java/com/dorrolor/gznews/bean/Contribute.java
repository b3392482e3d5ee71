/*
 * A submitted article as listed for the user: its title, its time as a long and a review status
 * int whose values are not defined here.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 投稿
 */
public class Contribute implements Serializable {
	private String title;
	private long addtime;
	/** 审核状态 */
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
