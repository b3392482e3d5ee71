/*
 * Application object that stores itself as a static instance and sets up the image loader with
 * default settings. getDaoSession opens one shared database session lazily, on first use, from a
 * DevOpenHelper on Constans.DB_NAME, and returns the same session afterwards. The class also holds
 * the chat account name, password and contact map; logout asks the chat manager to log out and
 * then clears all three.
 */
package com.dorrolor.gznews.application;

import android.app.Application;
import android.content.Context;

import com.dorrolor.gznews.chat.domain.User;
import com.dorrolor.gznews.db.DaoMaster;
import com.dorrolor.gznews.db.DaoSession;
import com.dorrolor.utils.Constans;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * 应用：数据库会话、图片加载初始化、聊天账号信息
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so it is null before the application object is created.
	 */
	private static MyApplication instance;
	private static DaoSession daoSession;

	/** 当前用户在聊天中的昵称 */
	public static String currentUserNick = "";

	private String userName;
	private String password;
	private Map<String, User> contactList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Clears any session, so the first getDaoSession call opens a new one.
		daoSession = null;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			// Uses the application context, so the helper does not keep an activity alive.
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), Constans.DB_NAME, null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}

	/** 环信账号 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 环信密码 */
	public void setPassword(String password) {
		this.password = password;
	}

	/** 聊天联系人 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** 退出聊天账号并清除账号信息 */
	public void logout(EMCallBack callback) {
		// The fields below are cleared right after this call returns, without waiting for the
		// callback.
		EMChatManager.getInstance().logout(callback);
		userName = null;
		password = null;
		contactList = null;
	}
}
