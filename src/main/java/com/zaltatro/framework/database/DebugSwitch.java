/*
 * Defines content URIs for the kugou_playlist_operate table and builds migrations that add columns
 * to it. It also lazily checks and caches, in static Booleans, whether some of those columns
 * exist. Each migration carries a fixed id and a caller-supplied priority. AddColumnMigration
 * receives the table, the column and the ALTER statement. The audio_type and playlist_operate
 * checks read the provider's column layout, while the free_for_ad check asks the database
 * directly. opTypeName turns operation codes into labels.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.logging.Logger2;
import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class DebugSwitch implements CommonProfile, KugouMedia.KugouMediaColumns, KugouMedia.KugouPlayListColumns {
    public static final String providerClassName = DatabaseProvider.class.getName();
    /**
     * The table URI is the shared authority plus the table name. The items URI appends the
     * provider class name, and the authority URI appends it to the common raw-query URI.
     */
    public static final Uri playlistOperateUri = Uri.parse("content://" + CommonProfile.authority + "/kugou_playlist_operate");
    public static final Uri playlistOperateItemsUri = Uri.withAppendedPath(playlistOperateUri, providerClassName);
    public static final Uri playlistOperateAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);

    /**
     * A null value means not yet checked. A failed check leaves it null, so the next call tries
     * again.
     */
    private static Boolean audioTypeColumnExists = null;
    private static Boolean freeForAdColumnExists = null;

    public static final IMigrateOperation createAudioTypeMigration(int priority) {
        return new AddColumnMigration("457646ec-5ae0-11ea-aebb-b20e6e8f1fd0", priority, "kugou_playlist_operate", "audio_type", "ALTER TABLE kugou_playlist_operate ADD COLUMN audio_type INTEGER DEFAULT -1 ");
    }

    public static final IMigrateOperation createFreeForAdMigration(int priority) {
        return new AddColumnMigration("b26b8c80-5713-11eb-a8c8-e0d55e1f52d0", priority, "kugou_playlist_operate", "free_for_ad", "ALTER TABLE kugou_playlist_operate ADD COLUMN free_for_ad INTEGER DEFAULT -1 ");
    }

    public static final IMigrateOperation createPlaylistOperateMigration(int priority) {
        return new AddColumnMigration("a58f63fa-2614-11ea-9765-f01898251ec1", priority, "kugou_playlist_operate", "playlist_operate", "ALTER TABLE kugou_playlist_operate ADD COLUMN playlist_operate TEXT ");
    }


    /**
     * Unlike the single-column migrations, this one checks vvid and show_mv_type separately and
     * adds only the missing ones. It can therefore run on a table that already has either column.
     */
    public static IMigrateOperation createVvidMigration(int priority) {
        return new BaseMigration("f80c558c-17af-11ec-a3eb-acde48001122", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_playlist_operate", "vvid")) {
                    db.execSQL("ALTER TABLE kugou_playlist_operate ADD COLUMN vvid TEXT ");
                }

                if (!TableUtils.hasColumn(db, "kugou_playlist_operate", "show_mv_type")) {
                    db.execSQL("ALTER TABLE kugou_playlist_operate ADD COLUMN show_mv_type INTEGER DEFAULT 0 ");
                }
            }
        };
    }


    /**
     * Sets the flag to true only when audio_type sits at a column index above 0. A null cursor or
     * an exception leaves the flag unchanged.
     */
    public static void loadAudioTypeColumn() {
        Cursor cursor = null;
        try {
            // empty result, only the column layout is read
            cursor = AppState.getContext().getContentResolver().query(playlistOperateItemsUri, null, null, null, "_id limit 0");
            if (cursor != null) {
                audioTypeColumnExists = cursor.getColumnIndex("audio_type") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * If loading fails, the flag stays null and false is returned. A later call repeats the query.
     */
    public static boolean hasAudioType() {
        if (audioTypeColumnExists == null) {
            loadAudioTypeColumn();
        }
        return audioTypeColumnExists == null ? false : audioTypeColumnExists;
    }

    /**
     * Caches the first result, true or false, from a direct column check on the readable database.
     * Exceptions are not caught here.
     */
    public static boolean hasFreeForAd() {
        if (freeForAdColumnExists == null) {
            freeForAdColumnExists = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    "kugou_playlist_operate", "free_for_ad");
        }
        return freeForAdColumnExists;
    }


    private static Boolean playlistOperateColumnExists;

    /**
     * Unlike hasAudioType, a failed or null-cursor query stores false. The column is then reported
     * as absent for the rest of the process.
     */
    public static boolean hasPlaylistOperateColumn() {
        if (playlistOperateColumnExists == null) {
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(playlistOperateItemsUri, null, null, null, null);
                if (cursor != null) {
                    // Any found index counts, including 0, because getColumnIndex returns -1 only
                    // when the column is absent.
                    result = cursor.getColumnIndex("playlist_operate") > -1;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_sql", "playlistop is over 111");
                }
            }
            playlistOperateColumnExists = result;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_sql", "playlistop is over 222");
        }
        return playlistOperateColumnExists;
    }


    /**
     * Maps codes 1 to 6 to fixed labels. For example, 3 gives "rename_list". Any other code, say
     * 7, logs an error with an exception and returns "unknown(7)".
     */
    public static String opTypeName(@IntRange(from = Integer.MIN_VALUE) int opType) {
        switch (opType) {
            case 1:
                return "add_song";
            case 2:
                return "del_song";
            case 3:
                return "rename_list";
            case 4:
                return "new_list";
            case 5:
                return "del_list";
            case 6:
                return "modify_song";
            default:
                Logger2.errorWithThrowable("PlaylistOperateProfile", new Exception("unknown(" + opType + ")"), "unknown op type");
                return "unknown(" + opType + ")";
        }
    }


}
