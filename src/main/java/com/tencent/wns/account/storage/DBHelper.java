/*
 * Opens and maintains a SQLite database of account, ticket, user and IP records. Every create or
 * open goes through initDB, which issues CREATE TABLE IF NOT EXISTS for all four tables, so a
 * missing table reappears on the next open. Upgrades add columns step by step from the stored
 * version. Very old versions, downgrades and failed upgrade statements drop UserInfo, LoginInfo
 * and A2Tickets and recreate them, while IpInfo is never dropped. SQL errors are logged through
 * WnsTracer.log at level 16 and not rethrown.
 */
package com.tencent.wns.account.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wns.debug.WnsTracer;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 17;
    /**
     * This value is read when a helper is constructed, so assigning it later only affects helpers
     * made afterwards.
     */
    public static String DATABASE_NAME = "";
    /**
     * Cached writable handle shared by every getDB caller, set either by initDB during an open
     * callback or by getDB itself.
     */
    private SQLiteDatabase mDatabase;

    public DBHelper(Context context) {
        // Passes schema version 17, the same as DATABASE_VERSION; the SQLite helper compares it
        // with the stored version to choose onCreate, onUpgrade or onDowngrade.
        super(context, DATABASE_NAME, null, 17);
    }

    protected void createA2InfoTable(SQLiteDatabase database) {
        // A null database is only logged; no table is created and nothing is thrown.
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS A2Tickets(_id INTEGER PRIMARY KEY autoincrement,account TEXT,a2 BLOB,skey BLOB,vkey BLOB,openid BLOB,version TEXT,openkey BLOB);");
        } catch (SQLException e) {
            // A failing statement is logged, not rethrown, so initDB still goes on to create the
            // next table.
            WnsTracer.log(16, "Ticket/Account", "Database createA2InfoTable exception", e);
        }
    }

    protected void createB2TicketListTable(SQLiteDatabase database) {
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS LoginInfo(_id INTEGER PRIMARY KEY autoincrement,account TEXT , UID BLOB , B2_KEY BLOB , GTKEY_B2 BLOB , VERSION INTEGER , A2Hash INTEGER , LOGIN_TYPE INTEGER );");
        } catch (SQLException e) {
            WnsTracer.log(16, "Ticket/Account", "Database createB2TicketListTable exception", e);
        }
    }

    protected void createIpInfoTable(SQLiteDatabase database) {
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS IpInfo(_id INTEGER PRIMARY KEY autoincrement,ip BLOB,port INTEGER,type INTEGER,mccmnc INTEGER );");
        } catch (SQLException e) {
            WnsTracer.log(16, "Ticket/Account", "Database createIpInfoTable exception", e);
        }
    }

    protected void createUserInfoTable(SQLiteDatabase database) {
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS UserInfo(_id INTEGER PRIMARY KEY autoincrement,account TEXT,uin TEXT,loginType INTEGER,age INTEGER,faceId INTEGER,gender INTEGER,sig BLOB,skey BLOB,longinTime INTEGER,nickName TEXT,uid  TEXT, local_loginType  INTEGER,REGISTER INTEGER,CITY TEXT,COUNTRY TEXT,CLOSED INTEGER,LOGO TEXT,PROVINCE TEXT,OPEN_ID TEXT );");
        } catch (SQLException e) {
            WnsTracer.log(16, "Ticket/Account", "Database createUserInfoTable exception", e);
        }
    }

    private void deleteAllTable(SQLiteDatabase database) {
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            // All three drops run in one transaction. If any drop fails, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so every table stays in place.
            database.beginTransaction();
            // IpInfo is not in this list, so its rows survive a rebuild.
            database.execSQL("DROP TABLE IF EXISTS UserInfo");
            database.execSQL("DROP TABLE IF EXISTS LoginInfo");
            database.execSQL("DROP TABLE IF EXISTS A2Tickets");
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            WnsTracer.log(16, "Ticket/Account", "Database deleteAllTable exception", e);
        } finally {
            database.endTransaction();
        }
    }

    public SQLiteDatabase getDB() {
        // This is an unsynchronized fast path; the second null check under the lock stops two
        // threads from both opening the database.
        if (this.mDatabase == null) {
            synchronized (this) {
                try {
                    if (this.mDatabase == null) {
                        // Opening may call onCreate, onUpgrade or onOpen, and the initDB inside
                        // those callbacks already stores this same database in mDatabase.
                        this.mDatabase = getWritableDatabase();
                    }
                } catch (Throwable th) {
                    // Any failure to open is logged, and the field's current value is returned,
                    // which is null if nothing was stored.
                    WnsTracer.log(16, "Ticket/Account", "Database getWritableDatabase exception", th);
                }
            }
        }
        return this.mDatabase;
    }

    private void initDB(SQLiteDatabase database) {
        // Read-only databases are skipped, so table creation only runs on a writable handle.
        if (database != null && !database.isReadOnly()) {
            this.mDatabase = database;
            // Every statement uses IF NOT EXISTS, so repeating this on each open leaves existing
            // tables and their rows untouched.
            createB2TicketListTable(this.mDatabase);
            createUserInfoTable(this.mDatabase);
            createA2InfoTable(this.mDatabase);
            createIpInfoTable(this.mDatabase);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        initDB(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        WnsTracer.log(16, "Ticket/Account", "Downgrade database from version " + oldVersion + "" + newVersion, null);
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            // Drops the three account tables; onCreate then recreates them, and also creates
            // IpInfo if it is missing.
            deleteAllTable(database);
            onCreate(database);
        } catch (SQLException e) {
            WnsTracer.log(16, "Ticket/Account", "Database onDowngrade exception", e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        initDB(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        WnsTracer.log(16, "Ticket/Account", "Upgrading database from version " + oldVersion + "" + newVersion, null);
        if (database == null) {
            WnsTracer.log(16, "Ticket/Account", "Database Object is NULL", null);
        } else if (oldVersion > newVersion) {
            // A version that goes backwards is handed to onDowngrade, which rebuilds the account
            // tables.
            onDowngrade(database, newVersion, oldVersion);
        } else {
            try {
                // Versions older than 6 are rebuilt from scratch
                if (oldVersion < 6) {
                    deleteAllTable(database);
                    onCreate(database);
                    return;
                }
                // The later steps are cumulative: each block adds the columns introduced since
                // that version. Upgrading from 9 runs the A2Hash block and the seven UserInfo
                // columns but skips VERSION; from 14 only the UserInfo columns run; from 15 or
                // newer nothing changes.
                if (oldVersion < 7) {
                    database.execSQL("ALTER TABLE LoginInfo ADD COLUMN VERSION INTEGER(6)");
                }
                if (oldVersion < 10) {
                    database.execSQL("ALTER TABLE LoginInfo ADD COLUMN A2Hash INTEGER");
                }
                if (oldVersion < 15) {
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN REGISTER INTEGER ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN CITY TEXT ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN COUNTRY TEXT ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN CLOSED INTEGER ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN LOGO TEXT ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN PROVINCE TEXT ");
                    database.execSQL("ALTER TABLE UserInfo ADD COLUMN OPEN_ID TEXT ");
                }
            } catch (SQLException e) {
                // Any failed ALTER falls back to dropping and recreating the account tables, which
                // loses their rows but leaves the full current set of columns.
                WnsTracer.log(16, "Ticket/Account", "Database Exception : ", e);
                try {
                    deleteAllTable(database);
                    onCreate(database);
                } catch (SQLException e2) {
                    WnsTracer.log(16, "Ticket/Account", "", e2);
                }
            }
        }
    }
}
