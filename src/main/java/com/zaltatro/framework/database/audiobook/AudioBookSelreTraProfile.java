/*
 * Defines the audiobook_listen_records table: its name, the provider URIs that reach it, its MIME
 * types, the create statement and the migrations that build it. AudioBookSelreTraDao sends full
 * SQL queries to providerUri and sends inserts, updates and deletes to recordsUri.
 */
package com.zaltatro.framework.database.audiobook;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

import java.util.Collections;

public class AudioBookSelreTraProfile implements CommonProfile, BaseColumns {
    public interface AudioBookPlayRecordColumns extends KugouMedia.KugouMediaColumns {
    }

    public static String tableName = "audiobook_listen_records";
    public static final String providerClassName = DatabaseProvider.class.getName();

    private static final String baseContentPrefix = "content://" + CommonProfile.authority + "/";
    public static final Uri contentUri = Uri.parse(baseContentPrefix + tableName);
    /**
     * The DatabaseProvider class name becomes the last path segment, after the table name.
     */
    public static final Uri recordsUri = Uri.withAppendedPath(contentUri, DatabaseProvider.class.getName());

    /**
     * Targets the raw query endpoint, where the selection carries a complete SQL statement.
     */
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);
    public static final String dirMimeType = "vnd.android.cursor.dir/" + tableName;
    public static final String itemMimeType = "vnd.android.cursor.item/" + tableName;

    /**
     * Fresh tables already include album_id and mix_id, and the two add-column migrations bring
     * older tables to the same shape. audiohash is declared COLLATE NOCASE, so comparisons against
     * that column ignore case.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            "audioid INTEGER DEFAULT 0," +
            "audiohash TEXT COLLATE NOCASE," +
            "modified_date INTEGER," +
            "user_id INTEGER," +
            "album_id INTEGER DEFAULT 0," +
            "mix_id LONG DEFAULT 0," +
            "position INTEGER DEFAULT 0," +
            "duration INTEGER DEFAULT 0" +
            ")";

    private static final String addAlbumIdSql = "ALTER TABLE " + tableName + " ADD COLUMN album_id INTEGER DEFAULT 0 ";
    private static final String addMixIdSql = "ALTER TABLE " + tableName + " ADD COLUMN mix_id LONG DEFAULT 0 ";

    /**
     * Wraps createTableSql as a one-statement SQL list migration at the given version; IF NOT
     * EXISTS leaves an existing table untouched.
     */
    public static final IMigrateOperation createTableMigration(int version) {
        return new SqlListMigration("a295531fe-6d4a-11e8-b865-d46d6d5db628", version, Collections.singletonList(createTableSql));
    }

    /**
     * Adds album_id to an existing table through AddColumnMigration, which receives the table and
     * column name together with the ALTER statement.
     */
    public static final IMigrateOperation createAlbumIdMigration(@IntRange(from = 0) int version) {
        return new AddColumnMigration("073ad557-282d-4a52-bea5-e242bd201793", version, tableName, "album_id", addAlbumIdSql);
    }

    public static final IMigrateOperation createMixIdMigration(@IntRange(from = 0) int version) {
        return new AddColumnMigration("cd4a48a8-1e57-11f0-a02e-70d82348dae5", version, tableName, "mix_id", addMixIdSql);
    }

}
