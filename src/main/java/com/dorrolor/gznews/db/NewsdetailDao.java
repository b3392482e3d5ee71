/*
 * Maps Newsdetail objects to rows of the NEWSDETAIL SQLite table for greenDAO. Each Properties
 * entry has an ordinal that fixes its column position. createTable declares the columns in that
 * order, bindValues binds the field with ordinal n to statement parameter n+1, and both readEntity
 * methods read cursor column offset+n. The Long _id column is the key, handled by readKey, getKey
 * and updateKeyAfterInsert. Adding or reordering a field means changing all of these together.
 */
package com.dorrolor.gznews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.gznews.bean.Newsdetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEWSDETAIL".
*/
public class NewsdetailDao extends AbstractDao<Newsdetail, Long> {

    /**
     * Table name greenDAO uses when it builds SQL for this DAO; it must match the name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "NEWSDETAIL";

    /**
     * Properties of entity Newsdetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag (fourth argument) is true, and it
         * maps to the _id column. This makes the Long id the entity key that the generic DAO
         * methods use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every other property is a non-key column named after its field in upper case. The first
         * argument, the ordinal, is the position used in SQL, in parameter binding and in cursor
         * reads.
         */
        public final static Property Itype = new Property(1, Long.class, "itype", false, "ITYPE");
        public final static Property Sectionid = new Property(2, Long.class, "sectionid", false, "SECTIONID");
        public final static Property Authorid = new Property(3, Long.class, "authorid", false, "AUTHORID");
        public final static Property Contype = new Property(4, String.class, "contype", false, "CONTYPE");
        public final static Property Linkurl = new Property(5, String.class, "linkurl", false, "LINKURL");
        public final static Property Nid = new Property(6, Long.class, "nid", false, "NID");
        public final static Property Rid = new Property(7, Long.class, "rid", false, "RID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(9, String.class, "summary", false, "SUMMARY");
        public final static Property Subtitle = new Property(10, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Picurl = new Property(11, String.class, "picurl", false, "PICURL");
        public final static Property Detail = new Property(12, String.class, "detail", false, "DETAIL");
        public final static Property Iorder = new Property(13, Long.class, "iorder", false, "IORDER");
        public final static Property Addusername = new Property(14, String.class, "addusername", false, "ADDUSERNAME");
        public final static Property Edituser = new Property(15, String.class, "edituser", false, "EDITUSER");
        public final static Property Addtime = new Property(16, Long.class, "addtime", false, "ADDTIME");
        public final static Property Sectionname = new Property(17, String.class, "sectionname", false, "SECTIONNAME");
        public final static Property Ismember = new Property(18, String.class, "ismember", false, "ISMEMBER");
        /**
         * Integer-typed properties (this one and isnew, praise, replay, showtype) are stored as
         * SQLite INTEGER like the Long ones. Only the Java type differs, which is why readEntity
         * uses getInt for them and getLong for the rest.
         */
        public final static Property Isspecial = new Property(19, Integer.class, "isspecial", false, "ISSPECIAL");
        public final static Property Isnew = new Property(20, Integer.class, "isnew", false, "ISNEW");
        public final static Property Edittime = new Property(21, Long.class, "edittime", false, "EDITTIME");
        public final static Property Slock = new Property(22, String.class, "slock", false, "SLOCK");
        public final static Property Praise = new Property(23, Integer.class, "praise", false, "PRAISE");
        public final static Property Replay = new Property(24, Integer.class, "replay", false, "REPLAY");
        public final static Property Author = new Property(25, String.class, "author", false, "AUTHOR");
        public final static Property Ext_shareurl = new Property(26, String.class, "ext_shareurl", false, "EXT_SHAREURL");
        public final static Property Ext_sharepic = new Property(27, String.class, "ext_sharepic", false, "EXT_SHAREPIC");
        public final static Property Newstype = new Property(28, String.class, "newstype", false, "NEWSTYPE");
        public final static Property Isshare = new Property(29, String.class, "isshare", false, "ISSHARE");
        public final static Property Isreplay = new Property(30, String.class, "isreplay", false, "ISREPLAY");
        public final static Property Origin = new Property(31, String.class, "origin", false, "ORIGIN");
        /**
         * Ordinal 32 is the last, so the table has 33 columns and bindValues fills parameters 1 to
         * 33.
         */
        public final static Property Showtype = new Property(32, Integer.class, "showtype", false, "SHOWTYPE");
    };


    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public NewsdetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public NewsdetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, even if its columns differ
        // from those listed here. With false, creating over an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the property ordinals. Declaring _id as INTEGER PRIMARY KEY
        // makes SQLite use it as the row id, so inserting with a null id lets SQLite choose the
        // value.
        db.execSQL("CREATE TABLE " + constraint + "'NEWSDETAIL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ITYPE' INTEGER," + // 1: itype
                "'SECTIONID' INTEGER," + // 2: sectionid
                "'AUTHORID' INTEGER," + // 3: authorid
                "'CONTYPE' TEXT," + // 4: contype
                "'LINKURL' TEXT," + // 5: linkurl
                "'NID' INTEGER," + // 6: nid
                "'RID' INTEGER," + // 7: rid
                "'TITLE' TEXT," + // 8: title
                "'SUMMARY' TEXT," + // 9: summary
                "'SUBTITLE' TEXT," + // 10: subtitle
                "'PICURL' TEXT," + // 11: picurl
                "'DETAIL' TEXT," + // 12: detail
                "'IORDER' INTEGER," + // 13: iorder
                "'ADDUSERNAME' TEXT," + // 14: addusername
                "'EDITUSER' TEXT," + // 15: edituser
                "'ADDTIME' INTEGER," + // 16: addtime
                "'SECTIONNAME' TEXT," + // 17: sectionname
                "'ISMEMBER' TEXT," + // 18: ismember
                "'ISSPECIAL' INTEGER," + // 19: isspecial
                "'ISNEW' INTEGER," + // 20: isnew
                "'EDITTIME' INTEGER," + // 21: edittime
                "'SLOCK' TEXT," + // 22: slock
                "'PRAISE' INTEGER," + // 23: praise
                "'REPLAY' INTEGER," + // 24: replay
                "'AUTHOR' TEXT," + // 25: author
                "'EXT_SHAREURL' TEXT," + // 26: ext_shareurl
                "'EXT_SHAREPIC' TEXT," + // 27: ext_sharepic
                "'NEWSTYPE' TEXT," + // 28: newstype
                "'ISSHARE' TEXT," + // 29: isshare
                "'ISREPLAY' TEXT," + // 30: isreplay
                "'ORIGIN' TEXT," + // 31: origin
                "'SHOWTYPE' INTEGER);"); // 32: showtype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWSDETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Newsdetail entity) {
        // Compiled statements are reused across entities, so old bindings are cleared first. Any
        // field skipped below because it is null is then sent as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Statement parameters are one-based, so each field goes to its ordinal plus one; id,
        // ordinal 0, is parameter 1.
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so on insert SQLite assigns the id itself.
            stmt.bindLong(1, id);
        }
 
        // Itype is ordinal 1 and goes to parameter 2; the same shift applies to every field that
        // follows.
        Long itype = entity.getItype();
        if (itype != null) {
            stmt.bindLong(2, itype);
        }
 
        Long sectionid = entity.getSectionid();
        if (sectionid != null) {
            stmt.bindLong(3, sectionid);
        }
 
        Long authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindLong(4, authorid);
        }
 
        String contype = entity.getContype();
        if (contype != null) {
            stmt.bindString(5, contype);
        }
 
        String linkurl = entity.getLinkurl();
        if (linkurl != null) {
            stmt.bindString(6, linkurl);
        }
 
        Long nid = entity.getNid();
        if (nid != null) {
            stmt.bindLong(7, nid);
        }
 
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(8, rid);
        }
 
        // For example, an entity with title "A" and all other fields null ends with parameter 9
        // set to "A" and the other 32 parameters NULL, because of the clear at the top.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(10, summary);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(11, subtitle);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(12, picurl);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(13, detail);
        }
 
        Long iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(14, iorder);
        }
 
        String addusername = entity.getAddusername();
        if (addusername != null) {
            stmt.bindString(15, addusername);
        }
 
        String edituser = entity.getEdituser();
        if (edituser != null) {
            stmt.bindString(16, edituser);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(17, addtime);
        }
 
        String sectionname = entity.getSectionname();
        if (sectionname != null) {
            stmt.bindString(18, sectionname);
        }
 
        String ismember = entity.getIsmember();
        if (ismember != null) {
            stmt.bindString(19, ismember);
        }
 
        // The Integer is widened to long for bindLong, since SQLiteStatement has no separate int
        // binder.
        Integer isspecial = entity.getIsspecial();
        if (isspecial != null) {
            stmt.bindLong(20, isspecial);
        }
 
        Integer isnew = entity.getIsnew();
        if (isnew != null) {
            stmt.bindLong(21, isnew);
        }
 
        Long edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindLong(22, edittime);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(23, slock);
        }
 
        Integer praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(24, praise);
        }
 
        Integer replay = entity.getReplay();
        if (replay != null) {
            stmt.bindLong(25, replay);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(26, author);
        }
 
        String ext_shareurl = entity.getExt_shareurl();
        if (ext_shareurl != null) {
            stmt.bindString(27, ext_shareurl);
        }
 
        String ext_sharepic = entity.getExt_sharepic();
        if (ext_sharepic != null) {
            stmt.bindString(28, ext_sharepic);
        }
 
        String newstype = entity.getNewstype();
        if (newstype != null) {
            stmt.bindString(29, newstype);
        }
 
        String isshare = entity.getIsshare();
        if (isshare != null) {
            stmt.bindString(30, isshare);
        }
 
        String isreplay = entity.getIsreplay();
        if (isreplay != null) {
            stmt.bindString(31, isreplay);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(32, origin);
        }
 
        // Showtype, ordinal 32, fills the last parameter, 33, which matches the last column in
        // createTable.
        Integer showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindLong(33, showtype);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, offset + 0. A NULL column yields a
        // null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Newsdetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 33 columns starting at offset. The offset lets greenDAO
        // read an entity from a wider cursor whose columns for this table do not start at 0. Each
        // NULL column becomes a Java null, so no field falls back to 0 or an empty string.
        // Arguments are positional in ordinal order, so they must line up with the Newsdetail
        // constructor's parameter order.
        Newsdetail entity = new Newsdetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itype
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sectionid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // authorid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkurl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // nid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // rid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // summary
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subtitle
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // detail
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // iorder
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // addusername
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // edituser
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // addtime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sectionname
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // ismember
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isspecial
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isnew
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // edittime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // slock
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // praise
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // replay
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // author
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ext_shareurl
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ext_sharepic
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // newstype
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // isshare
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // isreplay
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // origin
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // showtype
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Newsdetail entity, int offset) {
        // Refills an existing entity in place from the same column layout, overwriting every
        // field, including with null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItype(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSectionid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAuthorid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSummary(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubtitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPicurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDetail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIorder(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAddusername(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEdituser(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddtime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSectionname(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsmember(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsspecial(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setIsnew(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setEdittime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSlock(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPraise(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setReplay(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setAuthor(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExt_shareurl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExt_sharepic(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setNewstype(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsshare(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsreplay(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOrigin(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Each setter depends only on its own column, so their order here does not matter. What
        // must match is the offset + ordinal index for each field.
        entity.setShowtype(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Newsdetail entity, long rowId) {
        // After an insert, the row id SQLite assigned is written back into the entity, so a later
        // update or delete addresses the same row. The id is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Newsdetail entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on these entities through the inherited DAO methods.
        return true;
    }
    
}
