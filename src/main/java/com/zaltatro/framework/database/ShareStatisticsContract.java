/*
 * Gives the sharestatistics table's URIs, column names and create statement, and wraps the
 * statement in one migration with a fixed id. Each row is keyed by a song hash compared without
 * case. Counters are INTEGER and times or dates are LONG, all defaulting to 0, so an insert that
 * sets only the hash starts every counter at zero.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

/**
 * 分享标识列表
 */
public class ShareStatisticsContract implements CommonProfile, BaseColumns {

    public static final String tablePath = DatabaseProvider.class.getName();

    public static final Uri contentUri = Uri.parse("content://" + authority + "/sharestatistics");
    public static final Uri contentPathUri = Uri.withAppendedPath(contentUri, tablePath);
    public static final Uri profilePathUri = Uri.withAppendedPath(rawQueryUri, tablePath);

    /**
     * Same column name as PendingFileContract.FILEHASH.
     */
    public static final String FILEHASH = "songhash";
    public static final String SHARECOUNT = "sharecount"; // 分享总次数
    public static final String SHOWSHARECOUNT = "showsharecount";// 展示过的分享次数
    /**
     * The constant and column names differ; SQL must use the column name shareshowchecked, which
     * is what this constant holds.
     */
    public static final String SHAREWHOWCHECKED = "shareshowchecked"; // 是否已经展示
    public static final String SHOWPLAYCOUNT = "showplaycount";// 展示过多少次
    public static final String SHOWSHARESOURCES = "showsharesources"; // 展示一次，在分享来源历史中的女次数

    public static final String SHOWSHAREDATE = "showsharedate"; // 展示分享的时间点
    public static final String SHAREDATE = "sharedate"; // 分享的日期
    public static final String SHOWPLAYDATE = "showplaydate";// 展示的日期


    /**
     * IF NOT EXISTS lets the migration run on a database that already has the table. No uniqueness
     * is declared on songhash, so the table accepts several rows for one hash.
     */
    private static final String createTableSQL = "CREATE TABLE IF NOT EXISTS sharestatistics ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FILEHASH + " TEXT COLLATE NOCASE, "
            + SHARECOUNT + " INTEGER DEFAULT 0, "
            + SHOWSHARECOUNT + " INTEGER DEFAULT 0, "
            + SHAREWHOWCHECKED + " INTEGER DEFAULT 0, "
            + SHOWPLAYCOUNT + " INTEGER DEFAULT 0, "
            + SHOWSHARESOURCES + " INTEGER DEFAULT 0, "

            + SHOWSHAREDATE + " LONG DEFAULT 0, "
            + SHAREDATE + " LONG DEFAULT 0, "
            + SHOWPLAYDATE + " LONG DEFAULT 0 "
            + ");";

    /**
     * Passes i unchanged as the second argument of SqlListMigration, together with the single
     * create statement.
     */
    public final static IMigrateOperation createTableMigration(int i) {
        return new SqlListMigration("2dab5ff0-bd63-11eb-aad1-e0d55e1cf8a1", i, Collections.singletonList(createTableSQL));
    }
}
