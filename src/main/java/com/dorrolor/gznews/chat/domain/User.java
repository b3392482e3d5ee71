/*
 * Plain holder for a chat contact's account name, nickname and header string; UserDao stores the
 * nickname under the account name.
 */
package com.dorrolor.gznews.chat.domain;

/**
 * 聊天联系人
 */
public class User {
	/** 环信账号 */
	private String username;
	/** 昵称 */
	private String nick;
	/** 首字母，用于联系人排序 */
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
