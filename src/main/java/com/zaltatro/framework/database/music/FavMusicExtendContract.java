/*
 * Describes the fav_music_extend table for the content provider: its URIs and the migration
 * operations that build and extend it. createTableOperation makes the full table in one statement,
 * already holding is_publish, bpm, ip_map and singer_info. The two column migrations check each
 * column before adding it, so running them after a fresh create changes nothing. Each operation
 * pairs a fixed string key with the version passed in by the caller.
 */
package com.zaltatro.framework.database.music;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.util.TableUtils;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

public class FavMusicExtendContract implements CommonProfile, BaseColumns {

    /**
     * Fully qualified class name of DatabaseProvider, appended as an extra path segment to the
     * table URIs below.
     */
    public static final String TABLE_PATH = DatabaseProvider.class.getName();

    /**
     * rawQueryUri and authority are not declared here; they come in through the CommonProfile
     * interface.
     */
    public static final Uri BASE_URI = Uri.withAppendedPath(rawQueryUri, TABLE_PATH);
    public static final Uri TABLE_URI = Uri.parse("content://" + authority + "/fav_music_extend");
    /**
     * The URI that FavMusicExtendDao passes for bulk inserts and deletes: the table URI followed
     * by the provider class name.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(TABLE_URI, TABLE_PATH);

    public static final IMigrateOperation createTableOperation(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int version) {
        // IF NOT EXISTS makes the statement a no-op when the table is already there, so existing
        // rows survive a rerun.
        List<String> createIfNotExists = Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS fav_music_extend (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id LONG,publish_date TEXT,language TEXT,bpm_type TEXT,tag_genre0 LONG,ip_map LONG,bpm INTEGER,singer_info TEXT,is_publish INTEGER,last_update_time LONG);"
        );
        return new SqlListMigration("22185568-a17e-4d4c-b705-10e09cb02502", version, createIfNotExists);
    }


    /**
     * 增加is_publish字段
     */
    public static IMigrateOperation addIsPublishColumn(final @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        return new BaseMigration("c9281e2e-5b34-4270-9004-dbd86e743c01", version) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // SQLite rejects ADD COLUMN for a column that already exists, so the check keeps
                // this migration safe to repeat; existing rows get 0.
                if (!TableUtils.hasColumn(db, "fav_music_extend", "is_publish")) {
                    db.execSQL("ALTER TABLE fav_music_extend ADD COLUMN is_publish INTEGER DEFAULT 0 ");
                }
            }
        };
    }

    /**
     * 增加bpm、ip、singer字段
     */
    public static IMigrateOperation addBpmIpSingerColumns(final @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        return new BaseMigration("b665696a-71f8-48bf-b43d-ace0416469f8", version) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("devuser_like", "addBpmIpSingerOperation: ");
                }
                // Each column is checked on its own, so a table that has only some of them gets
                // just the missing ones. A thrown error is logged rather than propagated, and any
                // column after the failing one is not attempted.
                try {
                    if (!TableUtils.hasColumn(db, "fav_music_extend", "bpm")) {
                        db.execSQL("ALTER TABLE fav_music_extend ADD COLUMN bpm INTEGER DEFAULT 0 ");
                    }
                    if (!TableUtils.hasColumn(db, "fav_music_extend", "ip_map")) {
                        db.execSQL("ALTER TABLE fav_music_extend ADD COLUMN ip_map LONG DEFAULT 0 ");
                    }
                    if (!TableUtils.hasColumn(db, "fav_music_extend", "singer_info")) {
                        // Rows written before this column existed read back an empty string, not
                        // null.
                        db.execSQL("ALTER TABLE fav_music_extend ADD COLUMN singer_info TEXT DEFAULT '' ");
                    }
                } catch (Throwable e) {
                    DebugLog.logException("devuser_like", e);
                }


            }
        };
    }
}
