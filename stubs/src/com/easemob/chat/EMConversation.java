// Stands in for EaseMob's EMConversation (com.easemob.chat, a chat service): the messages
// exchanged with one user, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	void addMessage(EMMessage msg) {
		messages.add(msg);
	}
}
