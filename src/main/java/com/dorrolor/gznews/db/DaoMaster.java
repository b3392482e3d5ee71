/*
 * Serves as the greenDAO schema entry point for the app's seven tables. It creates or drops all of
 * them, registers each DAO class against one SQLiteDatabase, and opens DaoSession objects that
 * share those registered configurations. OpenHelper creates the tables when Android opens a new
 * database file. DevOpenHelper handles a SCHEMA_VERSION bump by dropping and recreating every
 * table.
 */
package com.dorrolor.gznews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it sends existing databases through onUpgrade on the
     * next open, so a stored version 13 leads to onUpgrade(db, 13, 14).
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        BNewsEntityDao.createTable(db, ifNotExists);
        NewsdetailDao.createTable(db, ifNotExists);
        NewsEntityDao.createTable(db, ifNotExists);
        ChannelItemDao.createTable(db, ifNotExists);
        UnChannelItemDao.createTable(db, ifNotExists);
        LeaderChanneDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        BNewsEntityDao.dropTable(db, ifExists);
        NewsdetailDao.dropTable(db, ifExists);
        NewsEntityDao.dropTable(db, ifExists);
        ChannelItemDao.dropTable(db, ifExists);
        UnChannelItemDao.dropTable(db, ifExists);
        LeaderChanneDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies no onUpgrade; each subclass decides how an older schema is
     * migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any upgrade loses every stored row in all seven tables; ifExists true keeps a
            // missing table from aborting the drop before onCreate rebuilds them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration fills the daoConfigMap that each newSession call hands to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(BNewsEntityDao.class);
        registerDaoClass(NewsdetailDao.class);
        registerDaoClass(NewsEntityDao.class);
        registerDaoClass(ChannelItemDao.class);
        registerDaoClass(UnChannelItemDao.class);
        registerDaoClass(LeaderChanneDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope lets the new session cache loaded entities by key and return the same
        // instance on repeat loads.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
