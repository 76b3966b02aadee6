/*
 * Declares the playlist-operation table: its content URIs, checks for whether its optional columns
 * exist yet, and the migrations that create it or add those columns. The hasX methods ask the
 * content provider through rawUri for an empty result of the table and look up the column in that
 * result. Only a true answer is cached in the static flags. A false answer or a failed query makes
 * the next call ask again. The add-column migrations check each column before altering the table,
 * so they do nothing on a table the create migration already built with every column.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.context2.AppState;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;

/**
 * The kugou_playlist_operate table (playlist and song operations waiting for the cloud sync,
 * PlaylistOfflineDao), served by DatabaseProvider.
 */
public class PlaylistOperateTable implements CommonProfile, BaseColumns {
    public static final String TABLE_NAME = "kugou_playlist_operate";
    public static final Uri playlistOperateUri = Uri.parse("content://" + CommonProfile.authority + "/" + TABLE_NAME);
    /**
     * The table URI with DatabaseProvider's class name added as one more path segment.
     */
    public static final Uri playlistOperateItemsUri = Uri.withAppendedPath(playlistOperateUri, DatabaseProvider.class.getName());
    /**
     * The raw-query URI from CommonProfile, suffixed with DatabaseProvider's class name; hasColumn
     * sends its SQL through it.
     */
    private static final Uri rawUri = Uri.withAppendedPath(rawQueryUri, DatabaseProvider.class.getName());

    /**
     * Set once the column is seen; a column a later migration adds is then found on the next ask.
     */
    private static boolean audioType;
    /**
     * Written only by hasFreeForAd, and playlistOperate only by hasPlaylistOperateColumn, under
     * the same rule as audioType.
     */
    private static boolean freeForAd;
    private static boolean playlistOperate;

    /**
     * The operation type as written in logs.
     */
    public static String opTypeName(int type) {
        // Just the decimal number, so type 3 is logged as "3".
        return String.valueOf(type);
    }

    public static boolean hasAudioType() {
        // The provider is queried only while the flag is still false; once true, later calls
        // return without a query.
        if (!audioType) {
            audioType = hasColumn("audio_type");
        }
        return audioType;
    }

    public static boolean hasFreeForAd() {
        if (!freeForAd) {
            freeForAd = hasColumn("free_for_ad");
        }
        return freeForAd;
    }

    public static boolean hasPlaylistOperateColumn() {
        if (!playlistOperate) {
            playlistOperate = hasColumn("playlist_operate");
        }
        return playlistOperate;
    }

    private static boolean hasColumn(String column) {
        Cursor cursor = null;
        try {
            // The whole SQL travels as the selection argument. LIMIT 0 returns no rows, but the
            // cursor still carries the table's column names, which is all getColumnIndex needs.
            cursor = AppState.getContext().getContentResolver().query(rawUri, null,
                    "SELECT * FROM " + TABLE_NAME + " LIMIT 0", null, null);
            return cursor != null && cursor.getColumnIndex(column) >= 0;
        } catch (Exception e) {
            // Any failure, such as a missing provider or table, reads as column absent. It is not
            // cached, so the next call asks again.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static IMigrateOperation createPlaylistOperateMigration(int priority) {
        // On a fresh database this creates the table with every column, including those the
        // add-column migrations add. IF NOT EXISTS leaves an existing table as it is.
        return new SqlListMigration("798e2498-f6a1-11f1-9291-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS kugou_playlist_operate (_id INTEGER PRIMARY KEY,type INTEGER,musicId INTEGER,localListId INTEGER,serverListId INTEGER,global_id TEXT,playlistName TEXT,hashValue TEXT,sqHashValue TEXT,h320HashValue TEXT,duration INTEGER,size INTEGER,weight INTEGER,bitrate INTEGER,displayName TEXT,extname TEXT,fileID INTEGER,listVersion INTEGER,addtime INTEGER,updatetime INTEGER,useraccount TEXT,fee_album_id TEXT,playlist_operate TEXT,audio_type INTEGER DEFAULT -1,free_for_ad INTEGER DEFAULT -1,mix_id INTEGER DEFAULT 0,show_mv_type INTEGER DEFAULT 0,vvid TEXT,status INTEGER DEFAULT 0);"));
    }

    public static IMigrateOperation createAudioTypeMigration(int priority) {
        return addColumnsMigration("798e2614-f6a1-11f1-9291-02fc00000001", priority, new String[][]{{"audio_type", "INTEGER DEFAULT -1"}});
    }

    public static IMigrateOperation createFreeForAdMigration(int priority) {
        return addColumnsMigration("798e26aa-f6a1-11f1-9291-02fc00000001", priority, new String[][]{{"free_for_ad", "INTEGER DEFAULT -1"}});
    }

    public static IMigrateOperation addVvidAndShowMvTypeMigration(int priority) {
        // Each of the two columns is checked on its own, so one that is already present does not
        // stop the other from being added.
        return addColumnsMigration("798e2736-f6a1-11f1-9291-02fc00000001", priority,
                new String[][]{{"vvid", "TEXT"}, {"show_mv_type", "INTEGER DEFAULT 0"}});
    }

    /**
     * Adds each column (name, type) the table lacks.
     */
    private static IMigrateOperation addColumnsMigration(String id, int priority, final String[][] columns) {
        return new BaseMigration(id, priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                for (String[] column : columns) {
                    // SQLite's ALTER TABLE ADD COLUMN fails on a column that already exists. This
                    // check lets the migration run on a table the create migration built in full,
                    // and lets it run twice. column[0] is the name and column[1] the type clause.
                    if (!TableUtils.hasColumn(db, TABLE_NAME, column[0])) {
                        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + column[0] + " " + column[1]);
                    }
                }
            }
        };
    }
}
