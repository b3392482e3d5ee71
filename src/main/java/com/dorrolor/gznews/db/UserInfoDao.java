/*
 * Maps UserInfo objects to the 12-column USER_INFO table for greenDAO. Unlike the news and channel
 * DAOs, the key is the user's own id rather than a separate surrogate. The table name is also
 * written directly into the create and drop SQL, so no subclass can reuse them for another table.
 * Property ordinal n again ties together the SQL column order, statement index n+1 in bindValues
 * and cursor column offset+n in both readEntity methods.
 */
package com.dorrolor.gznews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.gznews.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO". The list of bindings is not stored.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

	public static final String TABLENAME = "USER_INFO";

	public static class Properties {
		/**
		 * id maps to _id, the SQLite rowid: an entity with an id set is stored under that id, and
		 * one with a null id gets a generated one.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
		public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
		public final static Property Realname = new Property(3, String.class, "realname", false, "REALNAME");
		public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
		public final static Property Ext_headpic = new Property(5, String.class, "ext_headpic", false, "EXT_HEADPIC");
		public final static Property Password = new Property(6, String.class, "password", false, "PASSWORD");
		public final static Property Telephone = new Property(7, String.class, "telephone", false, "TELEPHONE");
		public final static Property Code = new Property(8, String.class, "code", false, "CODE");
		public final static Property Cardnum = new Property(9, String.class, "cardnum", false, "CARDNUM");
		public final static Property Openid = new Property(10, String.class, "openid", false, "OPENID");
		/**
		 * Every non-key field is a string, so each becomes a TEXT column.
		 */
		public final static Property Plat = new Property(11, String.class, "plat", false, "PLAT");
	};

	public UserInfoDao(DaoConfig config) {
		super(config);
	}

	public UserInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// e.g. ifNotExists true yields CREATE TABLE IF NOT EXISTS 'USER_INFO' (...), which leaves
		// an existing table and its rows as they are.
		db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'MOBILE' TEXT," + // 1: mobile
				"'NICKNAME' TEXT," + // 2: nickname
				"'REALNAME' TEXT," + // 3: realname
				"'SEX' TEXT," + // 4: sex
				"'EXT_HEADPIC' TEXT," + // 5: ext_headpic
				"'PASSWORD' TEXT," + // 6: password
				"'TELEPHONE' TEXT," + // 7: telephone
				"'CODE' TEXT," + // 8: code
				"'CARDNUM' TEXT," + // 9: cardnum
				"'OPENID' TEXT," + // 10: openid
				"'PLAT' TEXT);"); // 11: plat
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Uses the literal table name rather than TABLENAME, so it only ever targets USER_INFO.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
		// Clearing first keeps a reused statement from carrying a previous user's value into a
		// field that is null here; such fields are stored as NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Index 1 holds id (ordinal 0), and plat, ordinal 11, ends at index 12.
			stmt.bindLong(1, id);
		}

		String mobile = entity.getMobile();
		if (mobile != null) {
			stmt.bindString(2, mobile);
		}

		String nickname = entity.getNickname();
		if (nickname != null) {
			stmt.bindString(3, nickname);
		}

		String realname = entity.getRealname();
		if (realname != null) {
			stmt.bindString(4, realname);
		}

		String sex = entity.getSex();
		if (sex != null) {
			stmt.bindString(5, sex);
		}

		String ext_headpic = entity.getExt_headpic();
		if (ext_headpic != null) {
			stmt.bindString(6, ext_headpic);
		}

		String password = entity.getPassword();
		if (password != null) {
			stmt.bindString(7, password);
		}

		String telephone = entity.getTelephone();
		if (telephone != null) {
			stmt.bindString(8, telephone);
		}

		String code = entity.getCode();
		if (code != null) {
			stmt.bindString(9, code);
		}

		String cardnum = entity.getCardnum();
		if (cardnum != null) {
			stmt.bindString(10, cardnum);
		}

		String openid = entity.getOpenid();
		if (openid != null) {
			stmt.bindString(11, openid);
		}

		String plat = entity.getPlat();
		if (plat != null) {
			stmt.bindString(12, plat);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads the id at the row's offset, the same column that getKey returns for an in-memory
		// entity.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public UserInfo readEntity(Cursor cursor, int offset) {
		// Each NULL column becomes a Java null, so absent profile fields stay distinct from empty
		// strings.
		UserInfo entity = new UserInfo( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realname
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sex
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ext_headpic
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // telephone
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // code
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardnum
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // openid
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // plat
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, UserInfo entity, int offset) {
		// Refreshes an existing entity in place and overwrites all twelve fields, the id included.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setRealname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setExt_headpic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setTelephone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setCardnum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setOpenid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setPlat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
	}

	@Override
	protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
		// The row id reported by SQLite becomes the entity's id; when the insert supplied an id,
		// it is that same value.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(UserInfo entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// True lets greenDAO run update calls on users.
		return true;
	}

}
