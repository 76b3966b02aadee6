/*
 * Opens and migrates a version-6 SQLite database with a data_collect_info table of collected
 * records, a data_collect_info_track table of page paths, and the table PredictionDb creates.
 * Callers get the one shared helper from getInstance, then ask it for a writable or readable
 * database. The base helper runs onCreate, onUpgrade or onDowngrade as the stored version
 * requires. The three add-column methods serve onUpgrade and check for the column first, so each
 * can safely run more than once. Every method first offers its call to SwordProxy and returns the
 * proxy's result whenever the proxy reports that it supports the call.
 */
package com.zaltatro.common.datacollect.cache;

import android.content.Context;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import prediction3.PredictionDb;

public class DataCollectDbHelper extends SQLiteHelperBase {

    /**
     * Shared helper, built on the first getInstance call; volatile so that the double-checked read
     * outside the lock sees a fully built object.
     */
    private static volatile DataCollectDbHelper instance;

    private DataCollectDbHelper(Context context) {
        // The file name datacollectinfo.db is repeated in both open fallbacks below. The number 6
        // is the schema version onUpgrade migrates toward; an old version outside 1 to 5 makes
        // onUpgrade return without changes.
        super(context, "datacollectinfo.db", null, 6, DatabaseConfig.create());
        setBackupEnabled(true);
    }

    /**
     * The method is already synchronized on the class, so the inner lock re-enters it here. The
     * context is used only when the instance is first built; later calls ignore it.
     */
    public static synchronized DataCollectDbHelper getInstance(Context context) {
        // When the switch is set and the proxy reports it supports this call, the proxy's result
        // is returned instead of the shared instance. The other methods follow the same pattern.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, null, 430892594247724L);
            if (proxyOneArg.isSupported) {
                return (DataCollectDbHelper) proxyOneArg.result;
            }
        }
        if (instance == null) {
            synchronized (DataCollectDbHelper.class) {
                if (instance == null) {
                    instance = new DataCollectDbHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(sqLiteDatabase, this, 430896889215021L).isSupported) {
            return;
        }
        // Builds the full version-6 layout directly, so a fresh database needs no migration steps.
        // IF NOT EXISTS makes this harmless when the tables already exist.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,data BLOB ,pair_bean TEXT ,page_path TEXT ,time BIGINT ,first_post_time BIGINT ,app_version INTEGER ,lastsent_begin_id INTEGER ,type TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
        // Passed false here, while onUpgrade passes true.
        PredictionDb.createTable(sqLiteDatabase, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy3Arg(sqLiteDatabase, oldVersion, newVersion, this, 430909774117416L).isSupported) {
            return;
        }
        // Each case lists every step from that version up to 6 and does not fall through, so a
        // change to one migration step has to be repeated in the earlier cases. For example,
        // oldVersion 3 adds app_version, rebuilds the track table and then reaches the
        // PredictionDb call, while oldVersion 5 reaches only that call.
        switch (oldVersion) {
            case 1:
                addPostTimeAndBeginIdColumns(sqLiteDatabase);
                addPagePathColumn(sqLiteDatabase);
                addAppVersionColumn(sqLiteDatabase);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                // Dropping and recreating the track table discards any tracking rows it held, so
                // after any upgrade from versions 1 to 4 the track table is empty.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS data_collect_info_track");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                break;
            case 2:
                addPagePathColumn(sqLiteDatabase);
                addAppVersionColumn(sqLiteDatabase);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS data_collect_info_track");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                break;
            case 3:
                addAppVersionColumn(sqLiteDatabase);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS data_collect_info_track");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                break;
            case 4:
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS data_collect_info_track");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info_track (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT ,page_id INTEGER ,parent_path TEXT ,origin_path TEXT ,origin_parent_path TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
                break;
            case 5:
                break;
            // Any other old version, such as 0, or 6 and above, returns before the PredictionDb
            // table is created.
            default:
                return;
        }
        PredictionDb.createTable(sqLiteDatabase, true);
    }

    @Override
    public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy3Arg(paramSQLiteDatabase, oldVersion, newVersion, this, 430926953986604L).isSupported) {
            return;
        }
        // Only a downgrade from a version above 1 to exactly 1 does anything. For example, going
        // from 6 to 1 recreates data_collect_info if it is missing, while going from 6 to 3
        // changes nothing.
        if (oldVersion <= 1 || newVersion != 1) {
            return;
        }
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_collect_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,data BLOB ,pair_bean TEXT ,page_path TEXT ,time BIGINT ,first_post_time BIGINT ,app_version INTEGER ,lastsent_begin_id INTEGER ,type TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 430905479149615L);
            if (proxyResult.isSupported) {
                return (SQLiteDatabase) proxyResult.result;
            }
        }
        // If the base helper throws while opening, the file is opened directly by path with a
        // fresh DatabaseConfig, and the exception is neither logged nor rethrown.
        try {
            return super.getWritableDatabase();
        } catch (Exception ex) {
            // fall back to opening the database file directly
            return SQLiteDatabase.openDatabase(AppState.getContext().getDatabasePath("datacollectinfo.db").getPath(), null,
                SQLiteDatabase.getBaseOpenFlags() | 0x11, DatabaseConfig.create());
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 430901184182318L);
            if (proxyResult.isSupported) {
                return (SQLiteDatabase) proxyResult.result;
            }
        }
        // Same fallback as getWritableDatabase; the only difference is the flag bit ORed into the
        // base open flags.
        try {
            return super.getReadableDatabase();
        } catch (Exception ex) {
            // fall back to opening the database file directly
            return SQLiteDatabase.openDatabase(AppState.getContext().getDatabasePath("datacollectinfo.db").getPath(), null,
                SQLiteDatabase.getBaseOpenFlags() | 0x10, DatabaseConfig.create());
        }
    }

    public void addPostTimeAndBeginIdColumns(SQLiteDatabase sqLiteDatabase) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(sqLiteDatabase, this, 430914069084713L).isSupported) {
            return;
        }
        // The hasColumn checks skip columns that already exist, for example those from onCreate's
        // full layout, so a second run changes nothing.
        if (!TableUtils.hasColumn(sqLiteDatabase, "data_collect_info", "first_post_time")) {
            sqLiteDatabase.execSQL("ALTER TABLE data_collect_info ADD COLUMN first_post_time BIGINT ");
        }
        if (!TableUtils.hasColumn(sqLiteDatabase, "data_collect_info", "lastsent_begin_id")) {
            sqLiteDatabase.execSQL("ALTER TABLE data_collect_info ADD COLUMN lastsent_begin_id INTEGER ");
        }
    }

    public void addPagePathColumn(SQLiteDatabase sqLiteDatabase) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(sqLiteDatabase, this, 430918364052010L).isSupported) {
            return;
        }
        if (!TableUtils.hasColumn(sqLiteDatabase, "data_collect_info", "page_path")) {
            sqLiteDatabase.execSQL("ALTER TABLE data_collect_info ADD COLUMN page_path TEXT ");
        }
    }

    public void addAppVersionColumn(SQLiteDatabase sqLiteDatabase) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(sqLiteDatabase, this, 430922659019307L).isSupported) {
            return;
        }
        // Unlike the other two column helpers, failures here are reported and swallowed, so
        // onUpgrade still goes on to rebuild the track table if this ALTER fails.
        try {
            if (!TableUtils.hasColumn(sqLiteDatabase, "data_collect_info", "app_version")) {
                sqLiteDatabase.execSQL("ALTER TABLE data_collect_info ADD COLUMN app_version TEXT ");
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }
}
