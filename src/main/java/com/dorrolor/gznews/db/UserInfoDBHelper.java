/*
 * Wraps the greenDAO UserInfoDao in a lazily created singleton that inserts, updates, queries and
 * deletes stored users, matching them by the Mobile column. The first getInstance call fixes both
 * the DAO and the Context kept for later use. The two IsUserInfo methods treat any stored row as a
 * logged-in user and act on that.
 */
package com.dorrolor.gznews.db;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorrolor.gznews.LoginActivity;
import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.UserInfo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class UserInfoDBHelper {

	private static UserInfoDBHelper instance;
	private UserInfoDao userInfoDao;

	/**
	 * Set only by the first getInstance call, so contexts passed later are ignored;
	 * IsUserInfo(Intent) starts its activities from this context.
	 */
	private static Context mContext;

	private UserInfoDBHelper() {

	}

	public static UserInfoDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoDBHelper();
			if (mContext == null) {
				mContext = context;
			}
			// The DAO is taken once from the session MyApplication returns for the stored context,
			// and every later call on the helper reuses it.
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.userInfoDao = daoSession.getUserInfoDao();
		}
		return instance;
	}

	public void saveUserInfo(UserInfo item) {
		userInfoDao.insert(item);
	}

	public void updateUserInfo(UserInfo item) {
		userInfoDao.update(item);
	}

	/**
	 * 获取用户数据
	 */
	public List<UserInfo> getUserInfoList() {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		return qb.list();
	}

	public List<UserInfo> getUserInfos() {
		return userInfoDao.loadAll();
	}

	public boolean isSaved(String mobile) {
		boolean isSave = false;

		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		qb.where(UserInfoDao.Properties.Mobile.eq(mobile));
		qb.buildCount().count();
		// True when at least one row has exactly this mobile value.
		isSave = qb.buildCount().count() > 0 ? true : false;
		return isSave;
	}

	public void deleteUserInfo(String mobile) {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		DeleteQuery<UserInfo> deleteQuery = qb.where(UserInfoDao.Properties.Mobile.eq(mobile)).buildDelete();
		// greenDAO runs the SQL delete directly, so UserInfo objects already loaded stay in the
		// DAO's identity cache.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}

	public void clearUserInfo() {
		userInfoDao.deleteAll();
	}

	public UserInfo getUserInfo(String mobile) {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		qb.where(UserInfoDao.Properties.Mobile.eq(mobile));
		// Returns the first row with this mobile, or null when none match.
		return qb.list().size() > 0 ? qb.list().get(0) : null;
	}

	// 检测是否登陆了，未登录则跳转登录页
	public void IsUserInfo(Intent intent) {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		// Any stored row counts as logged in, whatever mobile it holds.
		if (qb.list().size() != 0) {
			mContext.startActivity(intent);
		} else {
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(loginIntent);
		}
	}

	public boolean IsUserInfo() {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		Log.i("wuli",""+qb.list().size());
		if (qb.list().size() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
