/*
 * Maps ChannelItem objects to rows of CHANNEL_ITEM for greenDAO. A Property's ordinal n fixes the
 * column's place: bindValues writes it to statement index n+1, and both readEntity forms read
 * cursor column offset+n. The Properties list, the CREATE TABLE text and these methods must
 * therefore keep the same order. The package-private createTable and dropTable take a table name
 * so that LeaderChanneDao and UnChannelItemDao can hold the same columns in their own tables.
 */
package com.dorrolor.gznews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.gznews.bean.ChannelItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_ITEM". Ordered (subscribed) channels.
 */
public class ChannelItemDao extends AbstractDao<ChannelItem, Long> {

	public static final String TABLENAME = "CHANNEL_ITEM";

	public static class Properties {
		/**
		 * The _id column is the key, and as INTEGER PRIMARY KEY it is SQLite's rowid, so a row
		 * inserted with a null keyId gets a generated id.
		 */
		public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
		public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Iorder = new Property(3, Integer.class, "iorder", false, "IORDER");
		public final static Property Selected = new Property(4, Integer.class, "selected", false, "SELECTED");
		public final static Property Isorder = new Property(5, String.class, "isorder", false, "ISORDER");
		public final static Property ImageView = new Property(6, Integer.class, "imageView", false, "IMAGEVIEW");
		public final static Property Refreshtime = new Property(7, Long.class, "refreshtime", false, "REFRESHTIME");
	};

	public ChannelItemDao(DaoConfig config) {
		super(config);
	}

	public ChannelItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		createTable(db, ifNotExists, TABLENAME);
	}

	/** Creates a table of these columns under the given name. */
	static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CHANNEL_ITEM'
		// (...), which leaves an existing table alone instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'" + table + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: keyId
				"'ID' INTEGER," + // 1: id
				"'NAME' TEXT," + // 2: name
				"'IORDER' INTEGER," + // 3: iorder
				"'SELECTED' INTEGER," + // 4: selected
				"'ISORDER' TEXT," + // 5: isorder
				"'IMAGEVIEW' INTEGER," + // 6: imageView
				"'REFRESHTIME' INTEGER);"); // 7: refreshtime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		dropTable(db, ifExists, TABLENAME);
	}

	static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
		// e.g. ifExists true with table UN_CHANNEL_ITEM gives DROP TABLE IF EXISTS
		// 'UN_CHANNEL_ITEM'.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + table + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, ChannelItem entity) {
		// greenDAO reuses compiled statements, so clearing first makes a null field below stay
		// unbound and be stored as NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		Long keyId = entity.getKeyId();
		if (keyId != null) {
			// Index 1 is keyId's ordinal 0 plus one; e.g. name, ordinal 2, goes to index 3.
			stmt.bindLong(1, keyId);
		}

		Integer id = entity.getId();
		if (id != null) {
			stmt.bindLong(2, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}

		Integer iorder = entity.getIorder();
		if (iorder != null) {
			stmt.bindLong(4, iorder);
		}

		Integer selected = entity.getSelected();
		if (selected != null) {
			stmt.bindLong(5, selected);
		}

		String isorder = entity.getIsorder();
		if (isorder != null) {
			stmt.bindString(6, isorder);
		}

		Integer imageView = entity.getImageView();
		if (imageView != null) {
			stmt.bindLong(7, imageView);
		}

		Long refreshtime = entity.getRefreshtime();
		if (refreshtime != null) {
			stmt.bindLong(8, refreshtime);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key sits at column offset+0, matching keyId's ordinal; offset lets greenDAO read
		// this entity from a cursor whose columns start partway in.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public ChannelItem readEntity(Cursor cursor, int offset) {
		// Builds a new entity and turns each SQL NULL into a Java null instead of reading the
		// column with getInt or getLong.
		ChannelItem entity = new ChannelItem( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
			cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
			cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // iorder
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // selected
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isorder
			cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // imageView
			cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // refreshtime
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ChannelItem entity, int offset) {
		// Refills an existing entity in place, using the same column order as the constructor
		// above.
		entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setIorder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setSelected(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setIsorder(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setImageView(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setRefreshtime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
	}

	@Override
	protected Long updateKeyAfterInsert(ChannelItem entity, long rowId) {
		// Writes SQLite's row id back into the entity so that later update or delete calls can
		// find the row.
		entity.setKeyId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(ChannelItem entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getKeyId();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets greenDAO run UPDATE statements on these entities.
		return true;
	}

}
