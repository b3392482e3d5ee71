// Stands in for EaseMob's EMMessage (com.easemob.chat, a chat service): one chat message, sent by
// this user (SEND) or received from the other side (RECEIVE).
package com.easemob.chat;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Type {
		TXT
	}

	public Direct direct;
	private final Type type;
	private String to;
	private MessageBody body;
	private long msgTime = System.currentTimeMillis();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public void setReceipt(String username) {
		this.to = username;
	}

	public String getTo() {
		return to;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
