/*
 * Holds ChannelItem rows in UN_CHANNEL_ITEM, a table with the same eight columns as CHANNEL_ITEM.
 * Binding, reading and key handling all come from ChannelItemDao, and only the table name differs.
 * Its static createTable and dropTable hide the parent's two-argument ones and pass this table
 * name to the shared builders.
 */
package com.dorrolor.gznews.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UN_CHANNEL_ITEM". Channels not subscribed.
 */
public class UnChannelItemDao extends ChannelItemDao {

	/**
	 * greenDAO's config reads the table name from this constant, so the inherited insert, update
	 * and query statements act on UN_CHANNEL_ITEM.
	 */
	public static final String TABLENAME = "UN_CHANNEL_ITEM";

	/** ChannelItemDao's columns; greenDAO reads each DAO's own Properties. */
	public static class Properties {
		public final static Property KeyId = ChannelItemDao.Properties.KeyId;
		public final static Property Id = ChannelItemDao.Properties.Id;
		public final static Property Name = ChannelItemDao.Properties.Name;
		public final static Property Iorder = ChannelItemDao.Properties.Iorder;
		public final static Property Selected = ChannelItemDao.Properties.Selected;
		public final static Property Isorder = ChannelItemDao.Properties.Isorder;
		public final static Property ImageView = ChannelItemDao.Properties.ImageView;
		public final static Property Refreshtime = ChannelItemDao.Properties.Refreshtime;
	};

	public UnChannelItemDao(DaoConfig config) {
		super(config);
	}

	public UnChannelItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		createTable(db, ifNotExists, TABLENAME);
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		dropTable(db, ifExists, TABLENAME);
	}
}
