/*
 * Manages ChannelItem rows in the LeaderChanneDao table through a lazily built singleton, on the
 * same pattern as ChannelItemDBHelper. getInstance must run first; it keeps the first Context it
 * receives and takes the LeaderChanneDao from the application-wide DaoSession. The field keeps the
 * name channelItemDao but holds that LeaderChanneDao. The methods save, update, list, look up,
 * delete and clear rows, and two IsChannelItem overloads turn table emptiness into a login
 * decision.
 */
package com.dorrolor.gznews.db;

import android.content.Context;
import android.content.Intent;

import com.dorrolor.gznews.LoginActivity;
import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.ChannelItem;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 领导栏目数据表Dao
 * 
 * 
 */

public class LeaderChanneDBHelper {
	private static Context mContext;
	private static LeaderChanneDBHelper instance;
	/**
	 * Holds the LeaderChanneDao despite its name; every method below operates on the leader table.
	 */
	private LeaderChanneDao channelItemDao;
	
	private LeaderChanneDBHelper(){}
	
	public static LeaderChanneDBHelper getInstance(Context context){
		// Built once; the Context and DAO from the first call are kept for the process lifetime.
		if(instance==null){
			instance = new LeaderChanneDBHelper();
			if(mContext==null)
				mContext = context;
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.channelItemDao = daoSession.getLeaderChanneDao();
		}
		return instance;
	}

	/**
	 * 保存栏目到数据库中
	 * 
	 * @param channelItem
	 *            栏目
	 */
	public void saveChannelItem(ChannelItem channelItem) {
		// Plain insert with no explicit transaction around it.
		instance.channelItemDao.insert(channelItem);
	}

	/**
	 * 修改栏目信息 更新到数据库中
	 * 
	 * @param channelItem
	 *            栏目
	 */
	public void updateChannelItem(ChannelItem channelItem) {
		instance.channelItemDao.update(channelItem);
	}
	
	/**
	 * 获取栏目列表
	 * 
	 * @return 返回栏目集合
	 */
	public List<ChannelItem> getChannelItemList(){
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		return qb.list();
	}
	
	/**
	 * 获取全部栏目
	 * 
	 * @return 返回栏目集合
	 */
	public List<ChannelItem> getChannelItems() {
		return instance.channelItemDao.loadAll();
	}

	/**
	 * 查询栏目是否已保存
	 * 
	 * @param orderId 栏目ID
	 * @return 返回bool值
	 */
	public boolean isSaved(int orderId) {
		QueryBuilder<ChannelItem> qb = instance.channelItemDao.queryBuilder();
		qb.where(ChannelItemDao.Properties.Id.eq(orderId));
		qb.buildCount().count();

		// Any count above zero for the given id returns true; no matching row returns false.
		if (qb.buildCount().count() > 0) {
			return true;
		}
		return false;

	}
	
	
	/**
	 * 删除栏目
	 */
	public void deleteChannelItem(int id) {
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		DeleteQuery<ChannelItem> deleteQuery = qb.where(ChannelItemDao.Properties.Id.eq(id)).buildDelete();
        // Removes matching rows with one SQL DELETE while leaving cached ChannelItem objects
        // attached to the session.
        deleteQuery.executeDeleteWithoutDetachingEntities();
	}
    
    /**
     * 清除数据
     */
    public void clearChannelItem(){
    	instance.channelItemDao.deleteAll();
    }

    /**
     * 获取栏目info
     * 
     * @param orderId
     * @return 没有时返回null
     */
    public ChannelItem getChannelItem(int orderId) {
		
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		qb.where(ChannelItemDao.Properties.Id.eq(orderId));
		
		// Yields the first matching row, or null when nothing matches.
		return qb.list().size()>0?qb.list().get(0):null;

    }
     /**
      *  判断用户是否登录
      * 
      */
    public void IsChannelItem(Intent intent){
    	QueryBuilder<ChannelItem> qb =channelItemDao.queryBuilder();
    	// Tests whether the leader table is empty, not the channel table used by
    	// ChannelItemDBHelper.
    	if(qb.list().size()!=0){
    	mContext.startActivity(intent);
    	}else{
    		// With no rows, the user is sent to LoginActivity through the Context stored by the
    		// first getInstance call.
    		mContext.startActivity(new Intent(mContext,LoginActivity.class));
    	}
    }
   
    /**
     * 
     * 判断用户是否登陆
     */
    public boolean IsChannelItem(){
    	 QueryBuilder<ChannelItem> qb =channelItemDao.queryBuilder();
    	// Returns true when at least one leader row exists, without starting any activity.
    	return qb.list().size()!=0;
    }
}
