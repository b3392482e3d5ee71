/*
 * Maps NewsEntity objects to the 18-column NEWS_ENTITY table for greenDAO and provides the column
 * layout that BNewsEntityDao reuses. A column's Property ordinal n fixes its place everywhere:
 * CREATE TABLE lists it n-th, bindValues writes it to statement index n+1, and readEntity reads
 * cursor column offset+n. Adding, removing or reordering a column therefore means changing
 * Properties, the SQL text and all three mapping methods together. The surrogate key keyId is
 * separate from the news id, which is stored as text.
 */
package com.dorrolor.gznews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.gznews.bean.NewsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEWS_ENTITY".
 */
public class NewsEntityDao extends AbstractDao<NewsEntity, Long> {

	public static final String TABLENAME = "NEWS_ENTITY";

	public static class Properties {
		/**
		 * Only this property is marked as the primary key; it is the SQLite rowid, so inserting
		 * with a null keyId lets SQLite choose the next id.
		 */
		public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
		/**
		 * The news id is text, so ordering by it compares strings: "10" sorts before "9".
		 */
		public final static Property Id = new Property(1, String.class, "id", false, "ID");
		public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
		public final static Property Picurl = new Property(3, String.class, "picurl", false, "PICURL");
		public final static Property Replay = new Property(4, String.class, "replay", false, "REPLAY");
		public final static Property Praise = new Property(5, String.class, "praise", false, "PRAISE");
		public final static Property Sectionname = new Property(6, String.class, "sectionname", false, "SECTIONNAME");
		public final static Property Summary = new Property(7, String.class, "summary", false, "SUMMARY");
		public final static Property Mid = new Property(8, String.class, "mid", false, "MID");
		public final static Property Subtitle = new Property(9, String.class, "subtitle", false, "SUBTITLE");
		public final static Property Linkurl = new Property(10, String.class, "linkurl", false, "LINKURL");
		public final static Property Newstype = new Property(11, String.class, "newstype", false, "NEWSTYPE");
		/**
		 * Sectionid, Isspecial, Showtype and Templateid are the only integer-typed fields besides
		 * the key; every other field is a string.
		 */
		public final static Property Sectionid = new Property(12, Integer.class, "sectionid", false, "SECTIONID");
		public final static Property Author = new Property(13, String.class, "author", false, "AUTHOR");
		public final static Property Isspecial = new Property(14, Integer.class, "isspecial", false, "ISSPECIAL");
		public final static Property Showtype = new Property(15, Integer.class, "showtype", false, "SHOWTYPE");
		public final static Property Templateid = new Property(16, Integer.class, "templateid", false, "TEMPLATEID");
		public final static Property Tag = new Property(17, String.class, "tag", false, "TAG");
	};

	public NewsEntityDao(DaoConfig config) {
		super(config);
	}

	public NewsEntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// Uses this class's TABLENAME; subclasses call the three-argument form directly with their
		// own name.
		createTable(db, ifNotExists, TABLENAME);
	}

	/** Creates a table of these columns under the given name. */
	static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
		// e.g. ifNotExists false on a table that already exists makes SQLite raise an error
		// instead of skipping the create.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'" + table + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: keyId
				"'ID' TEXT," + // 1: id
				"'TITLE' TEXT," + // 2: title
				"'PICURL' TEXT," + // 3: picurl
				"'REPLAY' TEXT," + // 4: replay
				"'PRAISE' TEXT," + // 5: praise
				"'SECTIONNAME' TEXT," + // 6: sectionname
				"'SUMMARY' TEXT," + // 7: summary
				"'MID' TEXT," + // 8: mid
				"'SUBTITLE' TEXT," + // 9: subtitle
				"'LINKURL' TEXT," + // 10: linkurl
				"'NEWSTYPE' TEXT," + // 11: newstype
				"'SECTIONID' INTEGER," + // 12: sectionid
				"'AUTHOR' TEXT," + // 13: author
				"'ISSPECIAL' INTEGER," + // 14: isspecial
				"'SHOWTYPE' INTEGER," + // 15: showtype
				"'TEMPLATEID' INTEGER," + // 16: templateid
				"'TAG' TEXT);"); // 17: tag
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		dropTable(db, ifExists, TABLENAME);
	}

	static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
		// With ifExists false, dropping a missing table throws; with true it does nothing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + table + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, NewsEntity entity) {
		// The statement may be reused for many entities, so clearing first makes every null field
		// below store NULL instead of the previous entity's value.
		stmt.clearBindings();

		Long keyId = entity.getKeyId();
		if (keyId != null) {
			// Statement indexes are one-based: keyId, ordinal 0, binds at 1, and tag, ordinal 17,
			// binds at 18.
			stmt.bindLong(1, keyId);
		}

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(2, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String picurl = entity.getPicurl();
		if (picurl != null) {
			stmt.bindString(4, picurl);
		}

		String replay = entity.getReplay();
		if (replay != null) {
			stmt.bindString(5, replay);
		}

		String praise = entity.getPraise();
		if (praise != null) {
			stmt.bindString(6, praise);
		}

		String sectionname = entity.getSectionname();
		if (sectionname != null) {
			stmt.bindString(7, sectionname);
		}

		String summary = entity.getSummary();
		if (summary != null) {
			stmt.bindString(8, summary);
		}

		String mid = entity.getMid();
		if (mid != null) {
			stmt.bindString(9, mid);
		}

		String subtitle = entity.getSubtitle();
		if (subtitle != null) {
			stmt.bindString(10, subtitle);
		}

		String linkurl = entity.getLinkurl();
		if (linkurl != null) {
			stmt.bindString(11, linkurl);
		}

		String newstype = entity.getNewstype();
		if (newstype != null) {
			stmt.bindString(12, newstype);
		}

		Integer sectionid = entity.getSectionid();
		if (sectionid != null) {
			// Integer fields are widened to long for binding, and SQLite keeps them as INTEGER.
			stmt.bindLong(13, sectionid);
		}

		String author = entity.getAuthor();
		if (author != null) {
			stmt.bindString(14, author);
		}

		Integer isspecial = entity.getIsspecial();
		if (isspecial != null) {
			stmt.bindLong(15, isspecial);
		}

		Integer showtype = entity.getShowtype();
		if (showtype != null) {
			stmt.bindLong(16, showtype);
		}

		Integer templateid = entity.getTemplateid();
		if (templateid != null) {
			stmt.bindLong(17, templateid);
		}

		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(18, tag);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column at the given offset, which greenDAO uses when the entity's
		// columns start partway into a cursor.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public NewsEntity readEntity(Cursor cursor, int offset) {
		// Creates a new entity from one cursor row and keeps each NULL column as a Java null
		// instead of calling a getter on it.
		NewsEntity entity = new NewsEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picurl
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // replay
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // praise
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectionname
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // summary
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mid
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // subtitle
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // linkurl
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // newstype
			cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sectionid
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // author
			cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isspecial
			cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // showtype
			cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // templateid
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // tag
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, NewsEntity entity, int offset) {
		// Overwrites every field of an existing entity, keyId included, with the row's values,
		// refreshing an object already in memory.
		entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPicurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setReplay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setPraise(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setSectionname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setMid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setSubtitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setLinkurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setNewstype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setSectionid(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
		entity.setAuthor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setIsspecial(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
		entity.setShowtype(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
		entity.setTemplateid(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
		entity.setTag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
	}

	@Override
	protected Long updateKeyAfterInsert(NewsEntity entity, long rowId) {
		// After an insert, the generated row id becomes the entity's keyId, which update and
		// delete need to find the row again.
		entity.setKeyId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(NewsEntity entity) {
		// Returns null for a null entity, and also for an entity never inserted whose keyId is
		// still null.
		if (entity != null) {
			return entity.getKeyId();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// True lets update calls rewrite rows for this entity type.
		return true;
	}

}
