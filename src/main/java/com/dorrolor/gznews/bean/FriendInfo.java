/*
 * A friend entry with a long id, nickname, head picture and first letter.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 好友
 */
public class FriendInfo implements Serializable {
	private long id;
	private String nickname;
	private String headpic;
	/** 昵称首字母 */
	private String firstletter;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}
}
