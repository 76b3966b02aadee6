/*
 * Creates and migrates the SQLite file cluster.db at schema version 4, which holds four tables:
 * cluster_table, MusicSample_table, classification_table and m_predict_record_table. Callers get
 * one shared helper through getHelper. SQLiteOpenHelper then runs onCreate on a fresh file, or
 * onUpgrade with the stored version on an older one. onUpgrade chooses its steps by oldVersion and
 * uses columnIsExist so it only adds columns that are not already there.
 */
package com.zaltatro.cluster.sustaincluster.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.IntRange;

import app.cluster.ClusterLog;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import report.ErrorReporter;

public class ClusterDBHelper extends SQLiteOpenHelper {

    /**
     * Public monitor, created once in the static block below, that other code can synchronize on
     * around database work.
     */
    public static final Object sLock;
    /**
     * Raising this past 4 makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, so every new step must appear both in onUpgrade and in onCreate.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "cluster.db";
    static {
        sLock = new Object();
    }

    /**
     * Single instance handed out by getHelper; volatile so a thread that reads it outside the lock
     * sees a fully constructed object.
     */
    private static volatile ClusterDBHelper mDBHelper = null;

    /**
     * A null CursorFactory means default cursors; the file is only opened, and onCreate or
     * onUpgrade only run, when a readable or writable database is first requested.
     */
    public ClusterDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Reports whether tableName has a column named columnName; any failure, such as a missing
     * table, is passed to DebugLog and gives false. tableName is placed in the SQL text unquoted.
     */
    public static boolean columnIsExist(SQLiteDatabase db, String tableName, String columnName) {
        // LIMIT 0 reads no rows, but the cursor still carries the table's full column list, which
        // is all the check needs.
        String sql = "SELECT * from " + tableName + " limit 0";
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // getColumnIndex returns -1 for an unknown name, e.g. asking for "uid" on a table
            // without it gives -1, so result stays false.
            if (cursor != null && cursor.getColumnIndex(columnName) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // Closed in finally so the cursor is released on the exception path as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds the helper on the first call with that call's context; later calls ignore their
     * argument and return the same object. The synchronized method and the inner block both lock
     * ClusterDBHelper.class, so construction happens only once.
     */
    public static synchronized ClusterDBHelper getHelper(Context context) {
        if (null == mDBHelper) {
            synchronized (ClusterDBHelper.class) {
                if (mDBHelper == null) {
                    mDBHelper = new ClusterDBHelper(context);
                }
            }
        }
        return mDBHelper;
    }

    /**
     * Creates all four tables in their current shape, so a fresh install never passes through
     * onUpgrade; IF NOT EXISTS makes a repeated run harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS cluster_table (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "normalization_data BLOB, time INTEGER, version INTEGER, label INTEGER, from_entry INTEGER, cluster_count" +
                " INTEGER, predict_count INTEGER, cluster_type INTEGER, int_ext1 INTEGER, int_ext2 INTEGER, str_ext1 TEXT," +
                " str_ext2 TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS MusicSample_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, mixId INTEGER, music_tag INTEGER, years INTEGER, bpm INTEGER, " +
                "language TEXT, filed_singers TEXT, filed_base TEXT, filed_extra TEXT, " +
                "filed_album_info TEXT, isInfoReady INTEGER, recordTime INTEGER, infoReadyTime INTEGER, stateFlag INTEGER" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS classification_table (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cluster_label INTEGER, week INTEGER, hour INTEGER, interval_since_last INTEGER, mix_id INTEGER, class_label INTEGER, " +
                "ext_play_source TEXT, uid TEXT, version INTEGER, ext_record_time INTEGER" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS m_predict_record_table (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "predict_label INTEGER, real_label INTEGER, mix_id INTEGER, predict_time INTEGER, music_play_time INTEGER, " +
                "class_sample_tb_id INTEGER, predict_place INTEGER, predict_result INTEGER, model_sample_count INTEGER, model_train_time INTEGER," +
                " model_feature_version INTEGER" +
                ");");
    }

    /**
     * Left empty, which replaces SQLiteOpenHelper's default of throwing on a downgrade, so a file
     * with a higher stored version opens with its tables as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldVersion, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {

    }

    /**
     * Picks steps by oldVersion. Version 1 creates the music and classification tables, version 2
     * adds missing classification columns, and any version up to 3 gains the predict table.
     * Example: oldVersion 2 runs the two column checks, then, because 2 <= 3, creates
     * m_predict_record_table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldVersion, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        ClusterLog.tagged("dbHelper", "oldVersion" + oldVersion + " newVersion:" + newVersion);
        try {
            if (oldVersion == 1) {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MusicSample_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, mixId INTEGER, music_tag INTEGER, years INTEGER, bpm INTEGER, " +
                        "language TEXT, filed_singers TEXT, filed_base TEXT, filed_extra TEXT, " +
                        "filed_album_info TEXT, isInfoReady INTEGER, recordTime INTEGER, infoReadyTime INTEGER, stateFlag INTEGER" +
                        ");");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS classification_table (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "cluster_label INTEGER, week INTEGER, hour INTEGER, interval_since_last INTEGER, mix_id INTEGER, class_label INTEGER, " +
                        "ext_play_source TEXT, uid TEXT, version INTEGER, ext_record_time INTEGER" +
                        ");");
            } else if (oldVersion == 2) {
                // Checked first because ALTER TABLE ADD COLUMN throws when the column exists, and
                // that throw would skip the remaining steps by jumping to the catch.
                if (!columnIsExist(sqLiteDatabase, "classification_table", "uid")) {
                    sqLiteDatabase.execSQL("ALTER TABLE classification_table ADD COLUMN uid TEXT ");
                }
                if (!columnIsExist(sqLiteDatabase, "classification_table", "version")) {
                    sqLiteDatabase.execSQL("ALTER TABLE classification_table ADD COLUMN version TEXT ");
                }
            }
            // Not joined to the chain above by else, so versions 1, 2 and 3 all pass through here.
            if (oldVersion <= 3) {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS m_predict_record_table (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "predict_label INTEGER, real_label INTEGER, mix_id INTEGER, predict_time INTEGER, music_play_time INTEGER, " +
                        "class_sample_tb_id INTEGER, predict_place INTEGER, predict_result INTEGER, model_sample_count INTEGER, model_train_time INTEGER," +
                        " model_feature_version INTEGER" +
                        ");");
            }
        } catch (Throwable e) {
            // The throwable does not leave onUpgrade, so SQLiteOpenHelper still records the new
            // version and skipped steps are not retried on a later open; the error is reported
            // only when isGrayChannel returns true.
            if (SystemUtils.isGrayChannel()) {
                ErrorReporter.report(e, "ClusterDBHelper oldVersion:" + oldVersion + " newVersion" + newVersion);
            }
        }
    }
}
