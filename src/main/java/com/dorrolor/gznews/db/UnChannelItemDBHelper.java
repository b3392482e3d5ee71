/*
 * Stores ChannelItem rows through the greenDAO UnChannelItemDao behind a lazily created singleton,
 * and uses whether any rows exist to decide which screen to open. getInstance must run first. It
 * fetches the DAO from the application's DaoSession and captures the context that later starts
 * activities.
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

public class UnChannelItemDBHelper {
    private static UnChannelItemDBHelper instance = null;
    private UnChannelItemDao unChannelItemDao;
    /**
     * Context from the first getInstance call, used later by IsChannelItem to start activities;
     * contexts passed to later calls are ignored.
     */
    private static Context mContext;

    private UnChannelItemDBHelper() {
    }

    /**
     * A later call with a different context returns the helper already bound to the first context
     * and DAO.
     */
    public static UnChannelItemDBHelper getInstance(Context context) {
        //初始化数据库索引实例
        if (instance == null) {
            instance = new UnChannelItemDBHelper();
            if (mContext == null) {
                mContext = context;
            }
            DaoSession daoSession = MyApplication.getDaoSession(mContext);
            instance.unChannelItemDao = daoSession.getUnChannelItemDao();
        }
        return instance;
    }


    public void saveChannelItem(ChannelItem channelItem) {
        unChannelItemDao.insert(channelItem);
    }

    public void updateChannelItem(ChannelItem channelItem) {
        unChannelItemDao.update(channelItem);
    }

    public List<ChannelItem> getChannelItemList() {
        QueryBuilder<ChannelItem> qb = unChannelItemDao.queryBuilder();
        return qb.list();

    }

    public List<ChannelItem> getChannelItems() {
        return unChannelItemDao.loadAll();

    }

    public void deleteChannelItem(Integer id) {
        QueryBuilder<ChannelItem> qb = unChannelItemDao.queryBuilder();
        DeleteQuery<ChannelItem> deleteQuery = qb.where(UnChannelItemDao.Properties.Id.eq(id)).buildDelete();
        // Deletes the rows in SQL without detaching ChannelItem objects already held in greenDAO's
        // identity scope.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void clearChannelItem() {
        unChannelItemDao.deleteAll();
    }

    public ChannelItem getChannelItem(int id) {
        QueryBuilder<ChannelItem> qb = unChannelItemDao.queryBuilder();
        qb.where(UnChannelItemDao.Properties.Id.eq(id));
        // Returns the first matching item, or null when none matches.
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    // Starts the given intent if any channel items are stored, otherwise opens the login screen.
    public void IsChannelItem(Intent intent) {
        QueryBuilder<ChannelItem> qb = unChannelItemDao.queryBuilder();
        if (qb.list().size() != 0) {
            // The activity is started from the context captured by the first getInstance call, not
            // from the caller's context.
            mContext.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }


    }

    /**
     * Runs the same check as the intent overload but only reports the result: true when at least
     * one channel item is stored.
     */
    public boolean IsChannelItem() {
        QueryBuilder<ChannelItem> qb = unChannelItemDao.queryBuilder();
        if (qb.list().size() != 0) {
            return true;
        } else {
            return false;
        }

    }

}
