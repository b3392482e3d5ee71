/*
 * Lazily creates one shared helper under the class lock, and reports EaseMob login state as
 * whether the chat manager has a current user.
 */
package com.dorrolor.gznews.chat;

import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance;

	public static synchronized DemoHXSDKHelper getInstance() {
		if (instance == null) {
			instance = new DemoHXSDKHelper();
		}
		return instance;
	}

	/** 是否已登录环信 */
	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
