/*
 * Stores NewsEntity rows in a separate BNEWS_ENTITY table by reusing all of NewsEntityDao's column
 * mapping. It shares the parent's Property objects, so ordinals and column names match exactly.
 * Its static createTable and dropTable pass this table name to the parent's three-argument
 * builders. Only the table name differs; binding and reading rows are inherited unchanged.
 */
package com.dorrolor.gznews.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BNEWS_ENTITY". Holds the home screen's lead item as a NewsEntity.
 */
public class BNewsEntityDao extends NewsEntityDao {

	/**
	 * greenDAO's DaoConfig takes the table name from this constant on the DAO class, which sends
	 * the inherited insert, update and query statements to BNEWS_ENTITY instead of NEWS_ENTITY.
	 */
	public static final String TABLENAME = "BNEWS_ENTITY";

	/** NewsEntityDao's columns; greenDAO reads each DAO's own Properties. */
	public static class Properties {
		public final static Property KeyId = NewsEntityDao.Properties.KeyId;
		public final static Property Id = NewsEntityDao.Properties.Id;
		public final static Property Title = NewsEntityDao.Properties.Title;
		public final static Property Picurl = NewsEntityDao.Properties.Picurl;
		public final static Property Replay = NewsEntityDao.Properties.Replay;
		public final static Property Praise = NewsEntityDao.Properties.Praise;
		public final static Property Sectionname = NewsEntityDao.Properties.Sectionname;
		public final static Property Summary = NewsEntityDao.Properties.Summary;
		public final static Property Mid = NewsEntityDao.Properties.Mid;
		public final static Property Subtitle = NewsEntityDao.Properties.Subtitle;
		public final static Property Linkurl = NewsEntityDao.Properties.Linkurl;
		public final static Property Newstype = NewsEntityDao.Properties.Newstype;
		public final static Property Sectionid = NewsEntityDao.Properties.Sectionid;
		public final static Property Author = NewsEntityDao.Properties.Author;
		public final static Property Isspecial = NewsEntityDao.Properties.Isspecial;
		public final static Property Showtype = NewsEntityDao.Properties.Showtype;
		public final static Property Templateid = NewsEntityDao.Properties.Templateid;
		public final static Property Tag = NewsEntityDao.Properties.Tag;
	};

	public BNewsEntityDao(DaoConfig config) {
		super(config);
	}

	public BNewsEntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// Resolves to NewsEntityDao's package-private static method and produces the same 18
		// columns under BNEWS_ENTITY.
		createTable(db, ifNotExists, TABLENAME);
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Drops only BNEWS_ENTITY; NEWS_ENTITY is untouched.
		dropTable(db, ifExists, TABLENAME);
	}
}
