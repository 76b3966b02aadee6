/*
 * Declares the collect_special_play content URIs, a factory for a migration that creates the full
 * table, and two migration classes for older tables. One class adds global_id together with
 * survice_id; the other adds source. Unlike the factories, the two classes are BaseMigration
 * subclasses built directly with a type value. Each checks for a column before altering.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;

import java.util.Collections;

/**
 * 歌单播放记录表
 *
 */
public class SpecialPlayContract implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri specialPlayUri = Uri.parse("content://" + CommonProfile.authority + "/collect_special_play");
    public static final Uri specialPlayUriWithOwner = Uri.withAppendedPath(specialPlayUri, ownerClassName);
    public static final Uri commonSpecialPlayUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);


    /**
     * 歌单热度数据缓存表
     */
    public static final IMigrateOperation createSpecialPlayTableMigration(int type) {
        // The create statement already holds global_id, survice_id and source, so both column
        // migrations do nothing on a table made here. play_time is TEXT COLLATE NOCASE, so
        // comparisons on it ignore ASCII case.
        String sql = "CREATE TABLE IF NOT EXISTS collect_special_play (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "special_id INTEGER," +
                "play_time TEXT COLLATE NOCASE," +
                "global_id TEXT ," +
                "survice_id TEXT ," +
                "time_cycle INTEGER," +
                "special_count INTEGER," +
                "full_count INTEGER," +
                "source INTEGER" +
                ");";
        return new SqlListMigration("07810d7d-9f04-11e9-9c7c-784f4375330f", type, Collections.singletonList(sql));
    }

    public static class GlobalIdColumnMigration extends BaseMigration {

        public GlobalIdColumnMigration(int type) {
            super("71c0990f-47d7-11ea-b0c8-784f4375330f", type);
        }

        @Override
        public void migrate(Context context, SQLiteDatabase db) {
            // Only global_id is checked. If it is missing, both columns are added. A table that
            // has global_id but not survice_id gains neither.
            if (!TableUtils.hasColumn(db, "collect_special_play", "global_id")) {
                db.execSQL("ALTER TABLE collect_special_play " + "ADD COLUMN global_id TEXT;");
                db.execSQL("ALTER TABLE collect_special_play " + "ADD COLUMN survice_id TEXT;");
            }
        }
    }

    public static class SourceColumnMigration extends BaseMigration {

        public SourceColumnMigration(int type) {
            super("09f7939e-20bd-11eb-983c-001a7dda7113", type);
        }

        @Override
        public void migrate(Context context, SQLiteDatabase db) {
            // Added without a default, so existing rows hold NULL in source.
            if (!TableUtils.hasColumn(db, "collect_special_play", "source")) {
                db.execSQL("ALTER TABLE collect_special_play " + "ADD COLUMN source INTEGER;");
            }
        }
    }

}
