/*
 * Declares the recent_play_statistics content URIs and two migrations. One adds play_status and
 * last_play_status_moment, each only if missing. The other adds play_info through
 * AddColumnMigration.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;
import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;

/**
 * 【最近播放】表
 *
 */
public class RecentPlayStatisticsContract implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri recentPlayStatisticsUri = Uri.parse("content://" + CommonProfile.authority + "/recent_play_statistics");
    /**
     * The owner URI appends the DatabaseProvider class name to the table URI. The common URI is
     * built from rawQueryUri and that same name, so it matches the other contracts' common URIs.
     */
    public static final Uri recentPlayStatisticsUriWithOwner = Uri.withAppendedPath(recentPlayStatisticsUri, ownerClassName);
    public static final Uri commonRecentPlayStatisticsUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);

    /*
     * 最近播放表增加播放状态记录字段
     */
    public static IMigrateOperation addPlayStatusMigration(int type) {
        return new BaseMigration("32b53ca6-a4de-11e7-b783-d0a637eab4bb", type) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "recent_play_statistics", "play_status")) {
                    // Existing rows get the empty string here, and 0 in last_play_status_moment
                    // below, rather than NULL.
                    db.execSQL("ALTER TABLE recent_play_statistics ADD COLUMN play_status TEXT DEFAULT ''");
                }

                final String sql = "ALTER TABLE recent_play_statistics ADD COLUMN last_play_status_moment INTEGER DEFAULT 0";
                // Each column is checked separately, so a rerun after only the first ALTER
                // succeeded still adds the second one.
                if (!TableUtils.hasColumn(db, "recent_play_statistics", "last_play_status_moment")) {
                    db.execSQL(sql);
                }
            }

        };
    }

    /**
     * 【最近播放】表新增 play_info 字段
     */
    public static final IMigrateOperation addPlayInfoMigration(int type) {
        // SQLite reads the lower-case type as TEXT. With no default, older rows hold NULL in
        // play_info.
        String sql = "ALTER TABLE recent_play_statistics ADD COLUMN play_info text ";
        return new AddColumnMigration("a720bc9e-84f3-11e8-a7cb-001a7dda7113", type, "recent_play_statistics", "play_info", sql);
    }

}
