// Stands in for EaseMob's TextMessageBody (com.easemob.chat, a chat service): a text message's content.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
