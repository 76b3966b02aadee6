/*
 * Holds the lyriclist table's content URIs and its migrations: one that creates the full table,
 * and a series of AddColumnMigration steps that each add a single column to older tables. Each
 * add-column step passes its table name, column name and ALTER statement. The create statement
 * already contains every column those steps add, so fresh and upgraded tables end up with the same
 * columns. Some ALTER statements give a default that the create statement does not.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

import java.util.Collections;

/**
 * 歌词记录表
 */
public class LyricListContract implements CommonProfile, BaseColumns {
    public static final String ownerClassName   = DatabaseProvider.class.getName();
    public static final Uri    lyricListUri      = Uri.parse("content://" + CommonProfile.authority + "/lyriclist");
    /**
     * The open and end URIs sit on their own /open and /end paths, not under lyriclist, each with
     * the owner class name appended.
     */
    public static final Uri    openLyricListUri  = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/open"),  ownerClassName);
    public static final Uri    endLyricListUri   = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/end"), ownerClassName);
    public static final Uri    lyricListIdUri    = Uri.withAppendedPath(lyricListUri, ownerClassName);
    /**
     * Every contract here appends the same DatabaseProvider class name to rawQueryUri, so this URI
     * equals their common URIs. The user URI is built on upgradeDbUri instead.
     */
    public static final Uri    commonLyricListUri       = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    public static final Uri    commonLyricListUserUri   = Uri.withAppendedPath(CommonProfile.upgradeDbUri, ownerClassName);

    public static IMigrateOperation createLyricListTableMigration(int type) {
        // Under SQLite's type-name rules, LONG columns get NUMERIC affinity. The TEXT time and
        // heat columns compare as strings, so "9" sorts after "10".
        String sql = "CREATE TABLE IF NOT EXISTS lyriclist ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "lyric_id INTEGER,"
                + "default_offset INTEGER,"// 歌词偏移
                + "is_user_set INTEGER,"// 是否手动选择
                + "lyric_audit_status INTEGER,"// 歌词审核状态
                + "lyric_upload_status INTEGER,"// 歌词上传状态
                + "lyric_in_lab INTEGER,"// 歌词是否在实验室
                + "is_user_closed INTEGER,"// 是否手动屏蔽
                + "lyric_file_name TEXT,"// 文件名
                + "last_download_time TEXT,"// 下载时间
                + "recommend_heat TEXT,"// 推荐热度
                + "lyric_user_id LONG,"// 歌词制作人信息
                + "lyric_user_nick_name TEXT,"
                + "lyric_user_date INTEGER,"// 歌词制作时间
                + "lyric_user_nick_avatar TEXT,"// 头像
                + "lyric_user_upload_entrance TEXT,"// 歌词制作入口
                + "lyric_song_hash TEXT,"
                + "lyric_song_name TEXT,"
                + "lyric_song_duration LONG,"
                + "lyric_mix_song_id LONG,"
                + "lyric_pt INTEGER,"
                + "lyric_trans_id TEXT,"
                + "lyric_special_id TEXT,"
                + "lyric_download_id TEXT,"
                + "lyric_kg_svr_version TEXT,"
                + "lyric_song_display_name TEXT,"
                + "lyric_artist_name TEXT,"
                + "lyric_make_module INTEGER,"// 制作方式
                + "lyric_companys TEXT,"// 歌词的制作公司标志
                + "has_complete_right INTEGER,"//歌词有完整版权的标志
                + "lyric_expire_time LONG,"//歌词下载链接的失效时间
                + "lyric_quality_type INTEGER"//歌词类型
                + ");";
        return new SqlListMigration("f4bdf7d8-349b-11e7-a24f-f48e38a6dce6", type, Collections.singletonList(sql));
    }

    private static String addLyricCompanysSql = "ALTER TABLE lyriclist ADD COLUMN lyric_companys TEXT";
    /**
     * Each factory call builds a new migration bound to the caller's version value. The id string,
     * table and column stay fixed.
     */
    public static final IMigrateOperation addLyricCompanysMigration(int newVersion) {
        return new AddColumnMigration("c998b93a-7c60-11e9-8972-f21898863fea", newVersion,"lyriclist","lyric_companys",addLyricCompanysSql);
    }

    /**
     * The added column defaults to 0, so rows already in an upgraded table read 0. The create
     * statement gives it no default, so rows inserted into a new table without a value hold NULL.
     */
    private static String addHasCompleteRightSql = "ALTER TABLE lyriclist ADD COLUMN has_complete_right INTEGER DEFAULT 0";
    public static final IMigrateOperation addHasCompleteRightMigration(int newVersion) {
        return new AddColumnMigration("eef23c1c-7c60-11e9-a62f-f21898863fea", newVersion,"lyriclist","has_complete_right",addHasCompleteRightSql);
    }

    private static String addLyricExpireTimeSql = "ALTER TABLE lyriclist ADD COLUMN lyric_expire_time LONG DEFAULT 0";
    /**
     * On upgrade, existing rows read 0 here. In a table made by the create statement, an unset
     * value is NULL.
     */
    public static final IMigrateOperation addLyricExpireTimeMigration(int newVersion) {
        return new AddColumnMigration("e898794c-cd55-11e9-86e9-acde48001122", newVersion, "lyriclist", "lyric_expire_time", addLyricExpireTimeSql);
    }

    private static String addLyricPtSql = "ALTER TABLE lyriclist ADD COLUMN lyric_pt INTEGER DEFAULT 0";
    public static final IMigrateOperation addLyricPtMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        return new AddColumnMigration("854d795f-1bd8-11ee-bcd8-d08e79035837", newVersion, "lyriclist", "lyric_pt", addLyricPtSql);
    }

    private static String addLyricInLabSql = "ALTER TABLE lyriclist ADD COLUMN lyric_in_lab INTEGER DEFAULT 0";
    public static final IMigrateOperation addLyricInLabMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        // As with lyric_pt, the ALTER default of 0 applies only to upgraded tables. The create
        // statement declares the column without one.
        return new AddColumnMigration("65191c1b-e31a-11ed-95b7-d08e79035837", newVersion, "lyriclist", "lyric_in_lab", addLyricInLabSql);
    }

    public static IMigrateOperation addLyricTransIdMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        // TEXT with no default, so rows already present hold NULL in lyric_trans_id.
        return new AddColumnMigration("ba564a3c-c306-11ed-b183-d08e79035837", newVersion, "lyriclist", "lyric_trans_id", "ALTER TABLE lyriclist ADD COLUMN lyric_trans_id TEXT");
    }

    public static IMigrateOperation addLyricSpecialIdMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        return new AddColumnMigration("be579fd9-40a0-11ee-8e74-d0a637ec6a6d", newVersion, "lyriclist", "lyric_special_id", "ALTER TABLE lyriclist ADD COLUMN lyric_special_id TEXT");
    }

    public static IMigrateOperation addLyricDownloadIdMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        return new AddColumnMigration("b5214d78-2863-11ef-ae02-1df98a82afd7", newVersion, "lyriclist", "lyric_download_id", "ALTER TABLE lyriclist ADD COLUMN lyric_download_id TEXT");
    }

    public static IMigrateOperation addLyricKgSvrVersionMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        return new AddColumnMigration("58c8457c-a8a6-11ef-a0b2-cb4a741eb862", newVersion, "lyriclist", "lyric_kg_svr_version", "ALTER TABLE lyriclist ADD COLUMN lyric_kg_svr_version TEXT");
    }

    /**
     * This step adds lyric_mix_song_id as a LONG defaulting to 0. The create statement declares
     * that column with no default.
     */
    public static IMigrateOperation addLyricEvleLioIdMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        return new AddColumnMigration("a704a9cd-0d5c-11ed-85ea-d08e79035837", newVersion, "lyriclist", "lyric_mix_song_id", "ALTER TABLE lyriclist ADD COLUMN lyric_mix_song_id LONG DEFAULT 0");
    }

    public static IMigrateOperation addLyricQualityTypeMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int newVersion) {
        // Added with no default, so existing rows hold NULL in lyric_quality_type. This matches
        // the create statement.
        return new AddColumnMigration("bc274bca-72ab-11f0-8332-aa5183a0e5a1", newVersion, "lyriclist", "lyric_quality_type", "ALTER TABLE lyriclist ADD COLUMN lyric_quality_type INTEGER");
    }

    /**
     * 新增歌词制作入口字段
     */
    private static String addLyricUserUploadEntranceSql = "ALTER TABLE lyriclist ADD COLUMN lyric_user_upload_entrance TEXT";
    /**
     * The text column is added without a default, so older rows read NULL.
     */
    public static final IMigrateOperation addLyricUserUploadEntranceMigration(int newVersion) {
        return new AddColumnMigration("833c904f-b117-11ea-8c66-b42e990c60d2", newVersion, "lyriclist", "lyric_user_upload_entrance", addLyricUserUploadEntranceSql);
    }

}
