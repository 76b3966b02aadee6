/*
 * Gives the pending_file table's URIs, column names and create statement, and wraps that statement
 * in a single migration with a fixed id. Text columns compare without case. Numeric columns
 * default to 0, so inserts that leave them out store 0 rather than null.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

/**
 * 待上传文件 数据表
 */
public class PendingFileContract implements CommonProfile, BaseColumns {

    public static final String tablePath = DatabaseProvider.class.getName();

    public static final Uri contentUri = Uri.parse("content://" + authority + "/pending_file");
    public static final Uri contentPathUri = Uri.withAppendedPath(contentUri, tablePath);
    public static final Uri profilePathUri = Uri.withAppendedPath(rawQueryUri, tablePath);

    /**
     * The constant is FILEHASH but the column is named songhash, the same column name
     * ShareStatisticsContract uses.
     */
    public final static String FILEHASH = "songhash";
    public static final String FILENAME = "filename";
    public final static String FILEUSERKEY = "fileuserkey";
    public final static String DURATION = "duration";
    public final static String SONGID = "songid";
    public final static String FILESIZE = "filesize";
    public final static String MIXID = "mixid";

    /**
     * In SQLite, COLLATE NOCASE makes comparisons and sorting on these columns ignore ASCII letter
     * case, so a hash stored in upper case matches one queried in lower case.
     */
    public static final String createTableSQL = "CREATE TABLE IF NOT EXISTS pending_file ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FILEHASH + " TEXT COLLATE NOCASE, "
            + FILENAME + " TEXT COLLATE NOCASE, "
            + FILEUSERKEY + " TEXT COLLATE NOCASE, "
            + DURATION + " LONG DEFAULT 0 ,"
            + SONGID + " LONG DEFAULT 0 ,"
            + FILESIZE + " LONG DEFAULT 0 ,"
            + MIXID + " LONG DEFAULT 0 "
            + ");";

    public static IMigrateOperation createTableMigration(@IntRange(from = -2147483648L) int i) {
        return new SqlListMigration("a441272c-548e-11ef-969b-d08e79035837", i, Collections.singletonList(createTableSQL));
    }

}
