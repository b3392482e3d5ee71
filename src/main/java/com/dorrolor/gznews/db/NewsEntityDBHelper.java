/*
 * Wraps the greenDAO NewsEntityDao in a lazily created process-wide singleton that stores, queries
 * and deletes NewsEntity rows. getInstance must be called first: it fetches the DAO from the
 * application's DaoSession, and every other method then delegates to that DAO.
 */
package com.dorrolor.gznews.db;

import android.content.Context;

import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.NewsEntity;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NewsEntityDBHelper {
	private static NewsEntityDBHelper instance = null;
	private NewsEntityDao newsEntityDao;
	/**
	 * Holds the context from the first getInstance call; contexts passed to later calls are
	 * ignored.
	 */
	private static Context mContext;

	private NewsEntityDBHelper() {
	}

	/**
	 * Only the first call builds the instance and binds the DAO. A later call with another context
	 * returns the same helper, still tied to the first context.
	 */
	public static NewsEntityDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NewsEntityDBHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.newsEntityDao = daoSession.getNewsEntityDao();
		}
		return instance;
	}

	/**
	 * 保存新闻
	 * 
	 * @param newsEntity
	 */
	public void saveNewsEntity(NewsEntity newsEntity) {
		newsEntityDao.insert(newsEntity);
	}

	/**
	 * 更新新闻
	 */
	public void updateNewsEntity(NewsEntity newsEntity) {
		newsEntityDao.update(newsEntity);
	}

	/**
	 * 获得新闻列表
	 */
	public List<NewsEntity> getNewsEntityList() {
		QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
		return qb.list();

	}

	/**
	 * 获得新闻列表
	 */
	public List<NewsEntity> getNewsEntitys() {
		return newsEntityDao.loadAll();

	}

	/**
	 * 是否收藏
	 */
	public boolean isSaved(String id) {
		QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
		qb.where(NewsEntityDao.Properties.Id.eq(id));
		qb.buildCount().count();
		// True when at least one row has the given id, so it serves as a membership test before
		// saving or deleting.
		return qb.buildCount().count() > 0 ? true : false;
	}

	/**
	 * 删除收藏新闻
	 */
	public void deleteNewsEntity(String id) {
		QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
		DeleteQuery<NewsEntity> deleteQuery = qb
				.where(NewsEntityDao.Properties.Id.eq(id)).buildDelete();
		// Removes the matching rows in SQL without detaching entities from greenDAO's identity
		// scope, so NewsEntity objects already loaded stay in that cache.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 清除收藏
	 */
	public void clearNewsEntitys() {
		newsEntityDao.deleteAll();
	}

	/**
	 * 获取收藏的新闻
	 */
	public List<NewsEntity> getNewsEntity(String id) {

		QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
		qb.where(NewsEntityDao.Properties.Id.eq(id));
		// Returns null rather than an empty list when no row matches, so callers must check for
		// null before iterating.
		return qb.list().size() > 0 ? qb.list() : null;
	}
}
