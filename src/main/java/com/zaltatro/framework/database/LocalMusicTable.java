/*
 * Publishes the content URIs for the localmusic table and factories for the migrations that add
 * columns to it. Each factory returns an anonymous BaseMigration built from a fixed id string and
 * the version the caller passes in. Its migrate method checks TableUtils.hasColumn before each
 * ALTER TABLE, so running it on a table that already has a column leaves that column alone. The
 * authority, rawQueryUri and rawQueryAttachUri values come from CommonProfile.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class LocalMusicTable implements CommonProfile, BaseColumns {

    /**
     * The fully qualified name of DatabaseProvider, appended as a last path segment to the item,
     * external and sync URIs below.
     */
    public static final String ownerClassName = DatabaseProvider.class.getName();

    public static final Uri localMusicUri = Uri.parse("content://" + authority + "/localmusic");

    /**
     * The owner class name is added as one more path segment after "/localmusic".
     */
    public static final Uri localMusicItemUri = Uri.withAppendedPath(localMusicUri, ownerClassName);

    /**
     * This is built on rawQueryUri, not on localMusicUri, so its path does not contain
     * "localmusic".
     */
    public static final Uri localMusicExternalUri = Uri.withAppendedPath(rawQueryUri, ownerClassName);

    /**
     * This follows the same pattern as the external URI, but its base is rawQueryAttachUri.
     */
    public static final Uri localMusicSyncUri = Uri.withAppendedPath(rawQueryAttachUri, ownerClassName);

    /**
     * SQLite fills existing rows with the DEFAULT value when it adds a column, so every row
     * already present reads 0 here after the migration.
     */
    public static IMigrateOperation columnCorrectNameStatusMigration(int version) {
        return new BaseMigration("fe554e8f-ab5a-11e8-837b-e0d55e1fcc3b", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "localmusic", "column_correct_name_status")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN column_correct_name_status INTEGER DEFAULT 0 ");
                }
            }
        };
    }

    /**
     * The three columns are checked one at a time, so a table that already has some of them only
     * gets the rest. Unlike the two flags, old_sid defaults to -1.
     */
    public static IMigrateOperation matchStatusMigration(int version) {
        return new BaseMigration("0b83c6f0-7acd-11e8-84a7-e0d55e1fcc3b", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "localmusic", "match_status")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN match_status INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(database, "localmusic", "is_edit_album_info")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN is_edit_album_info INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(database, "localmusic", "old_sid")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN old_sid INTEGER DEFAULT -1 ");
                }
            }
        };
    }



    /**
     * column_genre has no DEFAULT, so existing rows read NULL. The declared type LONG gives
     * genre_match_time numeric affinity in SQLite.
     */
    public static IMigrateOperation genreMigration(int version) {
        return new BaseMigration("c99e3f5e-d7f9-11e8-bb2d-e0d55e1fcc3b", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "localmusic", "column_genre")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN column_genre TEXT ");
                }
                if (!TableUtils.hasColumn(database, "localmusic", "genre_match_time")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN genre_match_time LONG DEFAULT 0 ");
                }
            }
        };
    }

    /**
     * Adds one INTEGER column that defaults to 0, and only if the column is absent.
     */
    public static IMigrateOperation scanForNoExistTypeMigration(int version) {
        return new BaseMigration("9df267ae-61dc-11ea-8bf5-e0d55e1fcc3b", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "localmusic", "column_scan_for_no_exist_type")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN column_scan_for_no_exist_type INTEGER DEFAULT 0 ");
                }
            }
        };
    }

    /**
     * FLOAT gives audio_bpm real affinity and LONG gives audio_bpm_match_time numeric affinity.
     * Each of the three columns is added independently when it is missing.
     */
    public static IMigrateOperation audioBpmMigration(int version) {
        return new BaseMigration("88979af0-3ee5-11e8-9c37-3417ebc48a57", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "localmusic", "audio_bpm")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN audio_bpm FLOAT DEFAULT 0 ");
                }

                if (!TableUtils.hasColumn(database, "localmusic", "is_user_set_audio_bpm")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN is_user_set_audio_bpm INTEGER DEFAULT 0 ");
                }

                if (!TableUtils.hasColumn(database, "localmusic", "audio_bpm_match_time")) {
                    database.execSQL("ALTER TABLE localmusic ADD COLUMN audio_bpm_match_time LONG DEFAULT 0");
                }
            }
        };
    }

}
