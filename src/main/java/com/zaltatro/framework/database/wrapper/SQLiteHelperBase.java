package com.zaltatro.framework.database.wrapper;

import android.content.Context;

import app.database.CursorFactoryAdapter;
import app.database.SQLiteDatabaseAdapter;

/**
 * Opens a named database on first use, creating, upgrading or downgrading it to the given
 * version through the subclass's callbacks, as Android's SQLiteOpenHelper does; the database
 * handed to the callbacks and returned by the getters is the wrapper API over it.
 */
public abstract class SQLiteHelperBase {

    private final String name;
    private final SQLiteDatabaseCallback callback;
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;
    private android.database.sqlite.SQLiteDatabase wrappedSource;
    private boolean backupEnabled;

    /**
     * A null name keeps the database in memory. The callback, when given, hears of each open.
     */
    public SQLiteHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseCallback callback) {
        this.name = name;
        this.callback = callback;
        this.helper = new android.database.sqlite.SQLiteOpenHelper(context, name,
                factory == null ? null : new CursorFactoryAdapter(factory), Math.max(1, version)) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteHelperBase.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteHelperBase.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteHelperBase.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteHelperBase.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteHelperBase.this.onOpen(wrap(db));
            }
        };
    }

    /**
     * One wrapper per opened database, so callbacks and getters hand out the same object.
     */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrappedSource != db) {
            wrapped = new SQLiteDatabaseAdapter(db);
            wrappedSource = db;
        }
        return wrapped;
    }

    /**
     * Marks the database as one kept with a backup copy (DBBackupManager restores from it).
     */
    public void setBackupEnabled(boolean enabled) {
        this.backupEnabled = enabled;
    }

    /**
     * Turns write-ahead logging on or off for the database, as SQLiteOpenHelper does.
     */
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (callback != null) {
            callback.onBeforeOpenDatabase(name);
        }
        return wrap(helper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (callback != null) {
            callback.onBeforeOpenDatabase(name);
        }
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
        wrappedSource = null;
    }

    /**
     * Called before onCreate/onUpgrade/onOpen, for settings of the connection; does nothing unless
     * overridden.
     */
    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Going back to an older version is refused unless the subclass handles it, as Android does.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version "
                + oldVersion + " to " + newVersion);
    }

    /**
     * Called each time the database is opened; does nothing unless overridden.
     */
    public void onOpen(SQLiteDatabase db) {
    }
}
