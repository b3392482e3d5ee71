/*
 * Gives singleton access to the ChannelItemDao table of ChannelItem rows. Callers obtain it
 * through getInstance, then save, update, list, look up by Id, delete or clear channels. Both
 * IsChannelItem overloads also treat a non-empty table as the logged-in state. One only reports
 * that state; the other routes to the given Intent or to LoginActivity through the Context kept
 * from the first getInstance call.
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
 * 栏目数据表dao
 *
 */
public class ChannelItemDBHelper {
	private static Context mContext;
	private static ChannelItemDBHelper instance;
	private ChannelItemDao channelItemDao;
	
	private ChannelItemDBHelper(){}
	
	/**
	 * The first call fixes both the stored Context and the DAO; later arguments have no effect
	 * once instance exists.
	 */
	public static ChannelItemDBHelper getInstance(Context context){
		if(instance==null){
			instance = new ChannelItemDBHelper();
			if(mContext==null)
				mContext = context;
			DaoSession daoSession = MyApplication.getDaoSession(mContext);
			instance.channelItemDao = daoSession.getChannelItemDao();
		}
		return instance;
	}
	
	/**
	 * 保存栏目到数据库中
	 * 
	 * @param channelItem
	 *            要保存的栏目
	 */
	public void saveChannelItem(ChannelItem channelItem) {
		// Plain insert with no explicit transaction, unlike the insertInTx used by the news
		// helper.
		instance.channelItemDao.insert(channelItem);
	}

	/**
	 * 更新数据库中的栏目
	 * 
	 * @param channelItem
	 *            要更新的栏目
	 */
	public void updateChannelItem(ChannelItem channelItem) {
		instance.channelItemDao.update(channelItem);
	}
	
	/**
	 * 获取栏目列表
	 * 
	 * @return
	 */
	public List<ChannelItem> getChannelItemList(){
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		return qb.list();
	}
	
	public List<ChannelItem> getChannelItems() {
		return instance.channelItemDao.loadAll();
	}

	/**
	 * 查询栏目是否已保存
	 * 
	 * @param orderId
	 *            栏目ID
	 * @return
	 */
	public boolean isSaved(int orderId) {
		QueryBuilder<ChannelItem> qb = instance.channelItemDao.queryBuilder();
		// A count above zero for the Id means saved; for example, one matching row returns true.
		qb.where(ChannelItemDao.Properties.Id.eq(orderId));
		qb.buildCount().count();

		if (qb.buildCount().count() > 0) {
			return true;
		}
		return false;

	}
	
	/**
	 * 获取栏目info
	 * 
	 * @param id
	 * @return
	 */
	public ChannelItem ChannelItem(int id) {
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		qb.where(ChannelItemDao.Properties.Id.eq(id));
		// Takes the first match without a size check, so an id with no row throws
		// IndexOutOfBoundsException; getChannelItem returns null instead.
		return qb.list().get(0);
	}
	
	/**
	 * 删除某个栏目
	 */
	public void deleteChannelItem(int orderId) {
		QueryBuilder<ChannelItem> qb = channelItemDao.queryBuilder();
		DeleteQuery<ChannelItem> deleteQuery = qb.where(ChannelItemDao.Properties.Id.eq(orderId))
				.buildDelete();
        // Deletes in SQL only; ChannelItem objects already cached in the session stay attached.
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
		
		return qb.list().size()>0?qb.list().get(0):null;

    }
     /**
      *  判断用户是否登录
      * 
      */
    public void IsChannelItem(Intent intent){
    	QueryBuilder<ChannelItem> qb =channelItemDao.queryBuilder();
    	// Any row at all counts as logged in, whatever its contents.
    	if(qb.list().size()!=0){
    	// Starts the activity from the Context stored by the first getInstance call, not from the
    	// caller's context.
    	mContext.startActivity(intent);
    	}else{
    		mContext.startActivity(new Intent(mContext,LoginActivity.class));
    	}
    }
   
    /**
     * 
     * 判断用户是否登陆
     */
    public boolean IsChannelItem(){
    	 QueryBuilder<ChannelItem> qb =channelItemDao.queryBuilder();
    	// Same emptiness test without navigation: true when at least one channel row exists.
    	return qb.list().size()!=0;
    }
}
