/*
 * Stores NewsEntity rows through the greenDAO BNewsEntityDao behind a lazily built singleton.
 * getInstance must run first: it keeps the first Context it receives and takes the DAO from the
 * application-wide DaoSession. Every later read and write goes through that one DAO. Lookups,
 * existence checks and deletes all match on the Id property.
 */
package com.dorrolor.gznews.db;

import android.content.Context;

import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.NewsEntity;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * NewsEntity数据库操作对象
 *
 */
public class BNewsEntityDBHelper {
	/**
	 * Set only by the first getInstance call; contexts passed on later calls are ignored.
	 */
	private static Context mContext;
	private static BNewsEntityDBHelper instance;
	private BNewsEntityDao bNewsEntityDao;
	private BNewsEntityDBHelper(){}
	
	public static BNewsEntityDBHelper getInstance(Context context){
		// Built once and never reset, so the DAO stays the one from the first session obtained.
		if(instance==null){
			instance = new BNewsEntityDBHelper();
			if(mContext==null)
				mContext = context;
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.bNewsEntityDao = daoSession.getBNewsEntityDao();
		}
		return instance;
	}
	
	/**
	 * 保存新闻信息到数据库中
	 * 
	 * @param newsEntity
	 *            要保存的新闻实体
	 */
	public void saveColumnInfo(NewsEntity newsEntity) {
		// insertInTx runs this single insert inside its own transaction.
		instance.bNewsEntityDao.insertInTx(newsEntity);
	}
	
	/**
	 * 更新数据库中的新闻信息
	 * 
	 * @param newsEntity
	 *            要更新的新闻实体
	 */
	public void updateColumnInfo(NewsEntity newsEntity) {
		instance.bNewsEntityDao.update(newsEntity);
	}
	
	/**
	 * 获取新闻对象列表
	 * 
	 * @return
	 */
	public List<NewsEntity> getColumnList(){
		QueryBuilder<NewsEntity> qb = bNewsEntityDao.queryBuilder();
		return qb.list();
	}
	
	public List<NewsEntity> getColumns() {
		return instance.bNewsEntityDao.loadAll();
	}
	
	/**
	 * 查询服务栏目是否被收藏
	 * 
	 * @param columnId
	 *            栏目ID
	 * @return
	 */
	public boolean isSaved(int columnId) {
		QueryBuilder<NewsEntity> qb = instance.bNewsEntityDao.queryBuilder();
		// Counts rows whose Id equals columnId; any count above zero means the column is stored,
		// zero means it is not.
		qb.where(BNewsEntityDao.Properties.Id.eq(columnId));
		qb.buildCount().count();

		if (qb.buildCount().count() > 0) {
			return true;
		}
		return false;

	}
	
	/**
	 * 删除订阅后的服务
	 */
	public void deleteColumn(int columnId) {
		QueryBuilder<NewsEntity> qb = bNewsEntityDao.queryBuilder();
		DeleteQuery<NewsEntity> deleteQuery = qb.where(BNewsEntityDao.Properties.Id.eq(columnId))
				.buildDelete();
        // Removes matching rows with one SQL DELETE; NewsEntity objects already cached in the
        // session's identity scope are not detached from it.
        deleteQuery.executeDeleteWithoutDetachingEntities();
	}
    
    /**
     * 清除数据
     */
    public void clearColumn(){
    	instance.bNewsEntityDao.deleteAll();
    }

    /**
     * 获取收藏的服务栏目info
     * 
     * @param columnId
     * @return 没有时返回null
     */
    public NewsEntity getColumn(int columnId) {
		
		QueryBuilder<NewsEntity> qb = bNewsEntityDao.queryBuilder();
		qb.where(BNewsEntityDao.Properties.Id.eq(columnId));
		
		// Yields the first row matching the Id, or null when the query finds none.
		return qb.list().size()>0?qb.list().get(0):null;
    	
    }

}
