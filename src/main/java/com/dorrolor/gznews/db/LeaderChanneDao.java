/*
 * Keeps a second set of ChannelItem rows in LEADER_CHANNE, with exactly the columns, binding and
 * reading of ChannelItemDao; only the table name changes. The static createTable and dropTable
 * pass LEADER_CHANNE to the parent's package-private builders, so any schema change made there
 * applies here too.
 */
package com.dorrolor.gznews.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADER_CHANNE".
 * Its properties are ChannelItemDao's own objects, since LeaderChanneDBHelper queries with
 * ChannelItemDao.Properties.
 */
public class LeaderChanneDao extends ChannelItemDao {

	/**
	 * greenDAO reads this constant when it builds the DAO's config, so every inherited statement
	 * targets LEADER_CHANNE.
	 */
	public static final String TABLENAME = "LEADER_CHANNE";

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

	public LeaderChanneDao(DaoConfig config) {
		super(config);
	}

	public LeaderChanneDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// Creates the same eight columns as CHANNEL_ITEM, under this table's name.
		createTable(db, ifNotExists, TABLENAME);
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		dropTable(db, ifExists, TABLENAME);
	}
}
