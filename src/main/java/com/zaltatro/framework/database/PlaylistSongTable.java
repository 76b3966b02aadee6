/*
 * Publishes the content URIs for the playlistsong table and factories for the migrations that add
 * its columns. Some factories hand the table name, column name and full ALTER statement to
 * AddColumnMigration. The others subclass BaseMigration and call TableUtils.hasColumn themselves
 * before each ALTER. Four factories named after versions share columnsMigration, which walks one
 * fixed column list. Whichever of those four runs first adds every missing column from the list,
 * and the later ones find nothing left to add.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class PlaylistSongTable
        implements CommonProfile, KugouMedia.KugouMediaColumns, KugouMedia.KugouPlayListColumns {
    /**
     * DatabaseProvider's class name is used as the trailing path segment of the item and external
     * URIs.
     */
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri playlistSongUri = Uri.parse("content://" + authority + "/playlistsong");
    public static final Uri playlistSongItemUri = Uri.withAppendedPath(playlistSongUri, ownerClassName);
    /**
     * This is built on rawQueryUri, so its path does not contain "playlistsong".
     */
    public static final Uri playlistSongExternalUri = Uri.withAppendedPath(rawQueryUri, ownerClassName);


    /**
     * audioTypeSql is declared further down, but calling this static method first initializes the
     * class, so the field is already set when it is read. audio_type defaults to -1.
     */
    public static final IMigrateOperation audioTypeMigration(int version) {
        return new AddColumnMigration("4d76facf-7f91-11ea-bf62-e0d55e1f52d0",
                version, "playlistsong", "audio_type", audioTypeSql);
    }

    private static String audioTypeSql = "ALTER TABLE playlistsong ADD COLUMN audio_type INTEGER DEFAULT -1";



    /**
     * The IntRange lower bound of Integer.MIN_VALUE lets any int through.
     */
    public static final IMigrateOperation collectLevelMigration(@IntRange(from = Integer.MIN_VALUE) int version) {
        return new AddColumnMigration("c6f6d8ca-a5bf-11ec-8a34-f40f241e70d8", version,
                "playlistsong", "collect_level",
                "ALTER TABLE playlistsong ADD COLUMN collect_level INTEGER DEFAULT 0 ");
    }


    public static final IMigrateOperation coverPicUpdateTimeMigration(@IntRange(from = Integer.MIN_VALUE) int version) {
        // Passes a column that defaults to 0, with both its name and its full ALTER statement.
        return new AddColumnMigration("b24580f0-cea7-11ec-809f-f40f241e70d8", version, "playlistsong", "cover_pic_update_time", "ALTER TABLE playlistsong ADD COLUMN cover_pic_update_time INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation favLevelUpdateTimeMigration(@IntRange(from = Integer.MIN_VALUE) int version) {
        // Follows the same pattern as cover_pic_update_time: one INTEGER column that defaults to
        // 0.
        return new AddColumnMigration("ba819ebc-ef12-11ed-9ec0-cc96e51f0ab5", version, "playlistsong", "fav_level_update_time", "ALTER TABLE playlistsong ADD COLUMN fav_level_update_time INTEGER DEFAULT 0 ");
    }

    /**
     * Adds list_flags, defaulting to 0, only when the table does not have it yet.
     */
    public static IMigrateOperation listFlagsMigration(int version) {
        return new BaseMigration("be0dce51-c5bb-11ef-9c04-44fa6659c09c", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "playlistsong", "list_flags")) {
                    database.execSQL("ALTER TABLE playlistsong ADD COLUMN list_flags INTEGER DEFAULT 0 ");
                }

            }
        };
    }

    /**
     * free_for_ad defaults to -1, not 0, so existing rows read -1.
     */
    public static final IMigrateOperation freeForAdMigration(int version) {
        return new AddColumnMigration("43d691b0-5714-11eb-8b56-e0d55e1f52d0", version, "playlistsong", "free_for_ad", "ALTER TABLE playlistsong ADD COLUMN free_for_ad INTEGER DEFAULT -1 ");
    }


    /**
     * The column this adds is is_music_cloud, which defaults to 0.
     */
    public static IMigrateOperation isCaltaBexMigration(int version) {
        return new BaseMigration("1f8fb280-db4d-11e7-b8f7-26000c19c401", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "playlistsong", "is_music_cloud")) {
                    database.execSQL("ALTER TABLE playlistsong ADD COLUMN is_music_cloud INTEGER DEFAULT 0 ");
                }


            }
        };
    }


    /**
     * cover_pic has no DEFAULT, so existing rows read NULL.
     */
    public static IMigrateOperation coverPicMigration(@IntRange(from = Integer.MIN_VALUE) int version) {
        return new BaseMigration("f7587775-5bf5-11ec-ad5c-acde48001122", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "playlistsong", "cover_pic")) {
                    database.execSQL("ALTER TABLE playlistsong ADD COLUMN cover_pic TEXT ");
                }


            }
        };
    }

    /**
     * Both of these columns also appear in unmigratedColumns with the same definitions. The
     * hasColumn checks on both paths let either one run first without a duplicate-column error.
     */
    public static IMigrateOperation vvidAndShowMvTypeMigration(int version) {
        return new BaseMigration("f8dae487-17af-11ec-a024-acde48001122", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                if (!TableUtils.hasColumn(database, "playlistsong", "vvid")) {
                    database.execSQL("ALTER TABLE playlistsong ADD COLUMN vvid TEXT ");
                }

                if (!TableUtils.hasColumn(database, "playlistsong", "show_mv_type")) {
                    database.execSQL("ALTER TABLE playlistsong ADD COLUMN show_mv_type INTEGER DEFAULT 0 ");
                }

            }
        };
    }


    public static IMigrateOperation migrationV321(int version) {
        // All four version factories run the same body and differ only in their id string.
        return columnsMigration("7c1e0a52-3f4b-4d0e-9a61-2b8f5d1c0321", version);
    }

    public static IMigrateOperation migrationV324(int version) {
        return columnsMigration("a4d93b17-6e25-4f8a-b0c2-91e7f3a60324", version);
    }

    public static IMigrateOperation migrationV335(int version) {
        return columnsMigration("d2f6c8e0-1b7a-4c93-8e45-5a0b9c7d0335", version);
    }

    public static IMigrateOperation migrationV379(int version) {
        return columnsMigration("5e8b2a91-c4d3-4f60-a7e1-0c6d2f9b0379", version);
    }

    /** Columns of the current playlistsong table that no other registered migration adds (ALTER TABLE definitions). */
    private static final String[][] unmigratedColumns = {
            {"fee_album_id", "TEXT"}, {"mix_id", "INTEGER DEFAULT 0"}, {"song_sync_user_ids", "TEXT"},
            {"unique_code", "TEXT"}, {"last_user_manual_operate_time", "INTEGER"}, {"show_mv_type", "INTEGER DEFAULT 0"},
            {"vvid", "TEXT"}, {"album_name", "TEXT"}};

    /**
     * The tree does not say which columns versions 321, 324, 335 and 379 added; each of their
     * migrations adds whichever of the current table's otherwise unmigrated columns is still missing.
     */
    private static IMigrateOperation columnsMigration(String id, int version) {
        // Runs one ALTER for each column in unmigratedColumns that the table lacks. For example,
        // {"mix_id", "INTEGER DEFAULT 0"} becomes "ALTER TABLE playlistsong ADD COLUMN mix_id
        // INTEGER DEFAULT 0".
        return new BaseMigration(id, version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                // Columns are added in array order, and each one is checked on its own, so a table
                // that has some of them only receives the rest.
                for (String[] column : unmigratedColumns) {
                    if (!TableUtils.hasColumn(database, "playlistsong", column[0])) {
                        database.execSQL("ALTER TABLE playlistsong ADD COLUMN " + column[0] + " " + column[1]);
                    }
                }
            }
        };
    }
}
