/*
 * Stores saved news details as Newsdetail rows, keyed by a long Id, through a lazily built
 * singleton over the NewsdetailDao. getInstance must run first; it keeps the first Context and
 * takes the DAO from the application-wide DaoSession. Each method reaches the DAO through the
 * static instance. Saved checks, lookups and deletes all filter on Id equal to the given news id.
 */
package com.dorrolor.gznews.db;

import android.content.Context;

import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.Newsdetail;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 新闻详情数据库操作
 *
 */
public class NewsDetailDBHelper {
	/**
	 * Set only on the first getInstance call and not replaced afterwards.
	 */
	private static Context mContext;
	private static NewsDetailDBHelper instance;
	private NewsdetailDao newsdetailDao;
	private NewsDetailDBHelper(){}
	
	public static NewsDetailDBHelper getInstance(Context context){
		// Built once, so the DAO stays the one from the first session obtained.
		if(instance==null){
			instance = new NewsDetailDBHelper();
			if(mContext==null)
				mContext = context;
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.newsdetailDao = daoSession.getNewsdetailDao();
		}
		return instance;
	}

	/**
	 * 保存新闻内容
	 * 
	 * @param newsdetail
	 *            新闻详情
	 */
	public void saveNewsdetail(Newsdetail newsdetail) {
		// Plain insert of one detail row, without an explicit transaction.
		instance.newsdetailDao.insert(newsdetail);
	}

	/**
	 * 修改新闻内容
	 * 
	 * @param newsdetail
	 *            新闻详情
	 */
	public void updateNewsdetail(Newsdetail newsdetail) {
		instance.newsdetailDao.update(newsdetail);
	}
	
	/**
	 * 获取新闻列表
	 * 
	 * @return
	 */
	public List<Newsdetail> getNewsdetailList(){
		QueryBuilder<Newsdetail> qb = instance.newsdetailDao.queryBuilder();
		return qb.list();
	}
	
	/**
	 * 获取全部新闻详情
	 * 
	 * @return 返回新闻详情列表
	 */
	public List<Newsdetail> getNewsdetails() {
		return instance.newsdetailDao.loadAll();
	}

	/**
	 * 查询新闻是否被收藏
	 * 
	 * @param id 新闻ID
	 * @return 返回boolean值 true 收藏过
	 */
	public boolean isSaved(long id) {
		QueryBuilder<Newsdetail> qb = instance.newsdetailDao.queryBuilder();
		// Treats any count above zero as saved; for example, two rows with the same Id still give
		// true.
		qb.where(NewsdetailDao.Properties.Id.eq(id));
		qb.buildCount().count();

		if (qb.buildCount().count() > 0) {
			return true;
		}
		return false;

	}
	
	/**
	 * 按新闻ID查询新闻详情
	 * 
	 * @param id 新闻ID
	 * @return  newsDetail列表
	 */
	public List<Newsdetail> getList(long id) {
		
		QueryBuilder<Newsdetail> qb = instance.newsdetailDao.queryBuilder();
		qb.where(NewsdetailDao.Properties.Id.eq(id));
		
		// Returns every matching row, which is an empty list rather than null when the id is not
		// stored.
		return qb.list();
		
	}
	
	/**
	 * 删除收藏
	 * 
	 * @param id 新闻ID
	 */
	public void deleteNewsdetail(long id) {
		QueryBuilder<Newsdetail> qb = instance.newsdetailDao.queryBuilder();
		DeleteQuery<Newsdetail> deleteQuery = qb.where(NewsdetailDao.Properties.Id.eq(id))
				.buildDelete();
        // Deletes in SQL only; Newsdetail objects already cached in the session are not detached.
        deleteQuery.executeDeleteWithoutDetachingEntities();
	}
    
    /**
     * 清空收藏数据
     */
    public void clearNewsdetails(){
    	// Empties the whole table, removing every saved detail at once.
    	instance.newsdetailDao.deleteAll();
    }

    /**
     * 获取收藏新闻 info
     * 
     * @param id 新闻ID
     * @return 返回newsDetail，没有时返回null
     */
    public Newsdetail getNewsdetail(long id) {
		
		QueryBuilder<Newsdetail> qb = instance.newsdetailDao.queryBuilder();
		qb.where(NewsdetailDao.Properties.Id.eq(id));
		
		// Yields the first matching row, or null when none exists, so callers must handle a null
		// result.
		return qb.list().size()>0?qb.list().get(0):null;
    }

}
