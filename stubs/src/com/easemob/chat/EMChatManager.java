// Stands in for EaseMob's EMChatManager (com.easemob.chat, a chat service): an in-process chat.
// login always succeeds; each signed-in user name has its own conversations, kept in memory;
// sending a message appends it to the conversation with its receiver, and a received copy to
// the receiver's conversation with the sender.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;

	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;

	public static synchronized EMChatManager getInstance() {
		if (instance == null)
			instance = new EMChatManager();
		return instance;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void login(final String username, String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				currentUser = username;
				for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners))
					listener.onConnected();
				if (callback != null)
					callback.onSuccess();
			}
		});
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null)
			callback.onSuccess();
	}

	/** The signed-in user name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** Nicknames are not shown anywhere here; the update always succeeds. */
	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	/** No unread counts are kept, so there is nothing to reset. */
	public void resetAllUnreadMsgCount() {
	}

	public EMConversation getConversation(String username) {
		String owner = currentUser == null ? "" : currentUser;
		Map<String, EMConversation> own = conversations.get(owner);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(owner, own);
		}
		EMConversation conversation = own.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			own.put(username, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage msg) {
		getConversation(msg.getTo()).addMessage(msg);
		EMMessage copy = EMMessage.createSendMessage(EMMessage.Type.TXT);
		copy.direct = EMMessage.Direct.RECEIVE;
		copy.addBody(msg.getBody());
		String from = currentUser;
		currentUser = msg.getTo();
		getConversation(from).addMessage(copy);
		currentUser = from;
	}
}
