/*
 * WebSocket client that passes each text message and the close reason to an optional MessageCall,
 * and only logs open and error events. Callbacks arrive on the client's socket thread, so a
 * MessageCall that updates views must post that work to the UI thread.
 */
package com.dorrolor.utils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 直播推送的WebSocket客户端，收到的消息和关闭交给MessageCall（在socket线程上回调）
 */
public class ExampleClient extends WebSocketClient {

	public interface MessageCall {
		void onClose(String msg);

		void onMessage(String result);
	}

	private MessageCall messageCall;

	public ExampleClient(URI serverUri, Draft draft) {
		super(serverUri, draft);
	}

	public void setMessageCall(MessageCall messageCall) {
		this.messageCall = messageCall;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		L.e("websocket open");
	}

	@Override
	public void onMessage(String message) {
		if (messageCall != null) {
			messageCall.onMessage(message);
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		// The close code and the remote flag are not passed on.
		if (messageCall != null) {
			messageCall.onClose(reason);
		}
	}

	@Override
	public void onError(Exception ex) {
		L.e("websocket error " + ex);
	}
}
