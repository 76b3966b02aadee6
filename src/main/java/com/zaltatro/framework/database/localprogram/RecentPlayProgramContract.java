/*
 * Describes the program_recentplay table: content URIs that address it through a provider, and
 * migration operations that create it or add columns to it. The create statement already holds
 * every column the add-column operations add, so a new database gets the full schema at once while
 * an older one gains columns one operation at a time. Each operation carries a fixed string id and
 * the caller's priority; how they are ordered or skipped is decided by the migration classes that
 * receive them. In the create statement, mixid, audio_hash, song_name, book_id, book_cid and
 * album_type have no DEFAULT, unlike their add-column versions, so on a fresh table they stay NULL
 * when not set.
 */
package com.zaltatro.framework.database.localprogram;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

/**
 * 最近播放节目
 */
public class RecentPlayProgramContract implements CommonProfile, BaseColumns {
    /**
     * Fully qualified name of DatabaseProvider, appended as an extra path segment to the two class
     * URIs below.
     */
    public static final String className = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + authority + "/program_recentplay");
    /**
     * Appends the provider class name, giving
     * .../program_recentplay/com.zaltatro.framework.database.DatabaseProvider.
     */
    public static final Uri classContentUri = Uri.withAppendedPath(contentUri, className);
    /**
     * Built on the inherited rawQueryUri rather than on the table URI, so it is not tied to
     * program_recentplay.
     */
    public static final Uri globalClassUri = Uri.withAppendedPath(rawQueryUri, className);

    /**
     * Each add method has the same shape: a fixed id, the given priority, the table and column
     * names passed separately, and the ALTER statement. Rows that already exist take the column's
     * DEFAULT value when the ALTER runs.
     */
    public static final IMigrateOperation addAlbumTypeColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("d1388e9f-77d7-4722-99ab-234329e62549", priority, "program_recentplay", "album_type",
                "ALTER TABLE program_recentplay ADD COLUMN album_type INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addAudioHashColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("1d92f84e-b2a4-4b8c-92c4-8dde08d25c8d", priority, "program_recentplay", "audio_hash",
                "ALTER TABLE program_recentplay ADD COLUMN audio_hash TEXT DEFAULT '' ");
    }

    public static final IMigrateOperation addAudioIndexColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("ea84ddf0-00ff-11ed-ac7c-835f52500cf4", priority, "program_recentplay", "audio_index",
                "ALTER TABLE program_recentplay ADD COLUMN audio_index INTEGER DEFAULT 0 ");
    }

    /**
     * Unlike most of the other add methods, this one and addBookIdColumn, addSortTypeColumn and
     * addSpecialTagColumn put no range annotation on priority.
     */
    public static final IMigrateOperation addBookCidColumn(int priority) {
        return new AddColumnMigration("f8d1333c-fac6-45db-81e6-c5a9e01c3b3b", priority, "program_recentplay", "book_cid",
                "ALTER TABLE program_recentplay ADD COLUMN book_cid INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addBookIdColumn(int priority) {
        return new AddColumnMigration("8f217fb2-5c5f-4cf9-bd99-e78be7ee29e2", priority, "program_recentplay", "book_id",
                "ALTER TABLE program_recentplay ADD COLUMN book_id TEXT DEFAULT '' ");
    }

    /**
     * The annotation here allows any int priority, negative values included.
     */
    public static final IMigrateOperation addExtSourceFromColumn(@IntRange(from = -2147483648L) int priority) {
        return new AddColumnMigration("67c85722-57f5-4821-94ed-9d42ed2c0e7b ", priority, "program_recentplay", "ext_source_from",
                "ALTER TABLE program_recentplay ADD COLUMN ext_source_from INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addMixIdColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("913162e1-40fd-4f4e-a58e-9f64995db068", priority, "program_recentplay", "mixid",
                "ALTER TABLE program_recentplay ADD COLUMN mixid INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addSongNameColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("45996c4a-aab4-4dfb-8954-7eae97175fa2", priority, "program_recentplay", "song_name",
                "ALTER TABLE program_recentplay ADD COLUMN song_name TEXT DEFAULT '' ");
    }

    public static final IMigrateOperation addSortTypeColumn(int priority) {
        return new AddColumnMigration("936c161b-4350-11eb-ae35-e454e8be50f4", priority, "program_recentplay", "sort_type",
                "ALTER TABLE program_recentplay ADD COLUMN sort_type INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addSourceFromColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("9bc0804f-fdcd-11ec-a07e-835f52500cf4", priority, "program_recentplay", "source_from",
                "ALTER TABLE program_recentplay ADD COLUMN source_from INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addSpecialTagColumn(int priority) {
        return new AddColumnMigration("2a01f870-89f0-11ea-895e-e0d55e1f52d0", priority, "program_recentplay", "special_tag",
                "ALTER TABLE program_recentplay ADD COLUMN special_tag INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation addUploadStatusColumn(@IntRange(from = 0L) int priority) {
        return new AddColumnMigration("b964711f-236a-42e4-805c-9c6c88fed853", priority, "program_recentplay", "upload_status",
                "ALTER TABLE program_recentplay ADD COLUMN upload_status INTEGER DEFAULT 0 ");
    }

    /**
     * Uses IF NOT EXISTS so running it against a table that already exists does nothing, and the
     * single statement is wrapped in a one-item list for SqlListMigration.
     */
    public static final IMigrateOperation createRecentPlayTableOperation(int priority) {
        return new SqlListMigration("257e5a40-4479-11e9-9468-e0d55e1f52d0", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS program_recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT,list_id INTEGER,list_name TEXT,list_img TEXT,list_count INTEGER,fee_type INTEGER,lastplaytime INTEGER,author_name TEXT,anchor_name TEXT,special_tag INTEGER DEFAULT 0,sort_type INTEGER DEFAULT 0,source_from INTEGER DEFAULT 0,ext_source_from INTEGER DEFAULT 0,audio_index INTEGER DEFAULT 0,user_id INTEGER,fileid INTEGER,songid INTEGER, mixid INTEGER,upload_status INTEGER DEFAULT 0,audio_hash TEXT, song_name TEXT, book_id TEXT, book_cid INTEGER, album_type INTEGER );"));
    }
}
