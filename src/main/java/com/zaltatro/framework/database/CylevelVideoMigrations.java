/*
 * Creates the two tables behind Cylevel MV data: per-user video details and per-user recent-play
 * records. The migration factory only wraps createCylevelVideoTables, which is public and can also
 * be called directly on a database. Both statements use IF NOT EXISTS, so running them again where
 * the tables exist changes nothing.
 */
package com.zaltatro.framework.database;

import android.content.Context;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;

/**
 * Cylevel MV 表升级
 *
 */
public class CylevelVideoMigrations {

    /**
     * 创建 Cylevel MV 相关表（包含当前完整建表 SQL）
     */
    public static IMigrateOperation createCylevelVideoTablesMigration(int type) {
        return new BaseMigration("bae83d06-7ace-11f1-afb5-1ed5bff55cee", type) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                createCylevelVideoTables(db);
            }
        };
    }

    /**
     * Both tables key rows on (user_id, video_id), so a user holds at most one row per video in
     * each, and a second insert for the same pair conflicts. duration_ms, like_count and
     * comment_count are TEXT columns, so readers get strings back from them.
     */
    public static void createCylevelVideoTables(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS cylevel_video_info ("
                        + "user_id INTEGER NOT NULL,"
                        + "video_id TEXT NOT NULL,"
                        + "title TEXT,"
                        + "cover_url TEXT,"
                        + "first_frame_img TEXT,"
                        + "play_url TEXT,"
                        + "duration_ms TEXT,"
                        + "author_id INTEGER,"
                        + "author_name TEXT,"
                        + "author_avatar_url TEXT,"
                        + "is_ai_mv INTEGER,"
                        + "like_count TEXT,"
                        + "comment_count TEXT,"
                        + "is_followed INTEGER,"
                        + "is_liked INTEGER,"
                        + "alg_path TEXT,"
                        + "play_hash TEXT,"
                        + "play_quality INTEGER,"
                        + "has_lufs INTEGER,"
                        + "m_lufs INTEGER,"
                        + "updated_at INTEGER,"
                        + "PRIMARY KEY(user_id,video_id))"
        );
        // This table has the same key but no foreign key to cylevel_video_info, so a recent row
        // can exist without a matching info row.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS cylevel_video_recent ("
                        + "user_id INTEGER NOT NULL,"
                        + "video_id TEXT NOT NULL,"
                        + "recent_time INTEGER,"
                        + "play_position_ms INTEGER,"
                        + "play_count INTEGER,"
                        + "scene TEXT,"
                        + "PRIMARY KEY(user_id,video_id))"
        );
    }
}
