/*
 * Pairs a friend with the latest message: the friend's uid, nickname and head picture, plus the
 * message text and its time.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 好友消息：好友及其最近一条消息
 */
public class FriendMessage implements Serializable {
	private long uid;
	private String nickname;
	private String ext_headpic;
	/**
	 * msgtime is a long kept as received; no unit conversion happens here.
	 */
	private long msgtime;
	private String message;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExt_headpic() {
		return ext_headpic;
	}

	public void setExt_headpic(String ext_headpic) {
		this.ext_headpic = ext_headpic;
	}

	public long getMsgtime() {
		return msgtime;
	}

	public void setMsgtime(long msgtime) {
		this.msgtime = msgtime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
