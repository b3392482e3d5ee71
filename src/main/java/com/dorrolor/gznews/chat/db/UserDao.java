/*
 * Persists chat contacts in the private "chat_contacts" preferences file, with one entry per
 * contact that maps the username to the nickname.
 */
package com.dorrolor.gznews.chat.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrolor.gznews.chat.domain.User;

import java.util.List;

/**
 * 聊天联系人存储：用户名对应昵称
 */
public class UserDao {
	private SharedPreferences preferences;

	public UserDao(Context context) {
		preferences = context.getSharedPreferences("chat_contacts", Context.MODE_PRIVATE);
	}

	/** 保存联系人列表 */
	public void saveContactList(List<User> contactList) {
		SharedPreferences.Editor editor = preferences.edit();
		// A repeated username keeps the last nickname in the list, and entries not in the list
		// stay because nothing is cleared; commit writes synchronously.
		for (User user : contactList) {
			editor.putString(user.getUsername(), user.getNick());
		}
		editor.commit();
	}
}
