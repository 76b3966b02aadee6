/*
 * Adds a TEXT column fee_album_id to five tables and backfills it with an empty string. migrate
 * calls one private helper per table in a fixed order: localmusic, playlistsong, downloadtask,
 * recentplay, then the playlist-operate table. Each helper first checks TableUtils.hasColumn, so a
 * table that already has the column keeps its existing values untouched.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class AddFeeAlbumIdColumnMigration extends BaseMigration {
    public AddFeeAlbumIdColumnMigration(int priority) {
        super("e8c5b0ce-349b-11e7-a24f-f48e38a6dce6", priority);
    }

    /**
     * The ALTER adds no DEFAULT, so SQLite fills existing rows with NULL. The update then passes a
     * null where clause, so every row is set to an empty string. If the update throws, the
     * exception is reported through DebugLog and swallowed, which leaves the column in place still
     * holding NULL. A failing ALTER is not caught and propagates out of migrate, so the helpers
     * after it do not run.
     */
    private void addFeeAlbumIdToLocalMusic(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localmusic", "fee_album_id")) {
            db.execSQL("ALTER TABLE localmusic ADD COLUMN fee_album_id TEXT");
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                db.update("localmusic", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void addFeeAlbumIdToPlaylistSong(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "playlistsong", "fee_album_id")) {
            db.execSQL("ALTER TABLE playlistsong ADD COLUMN fee_album_id TEXT");
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                db.update("playlistsong", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void addFeeAlbumIdToDownloadTask(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "fee_album_id")) {
            db.execSQL("ALTER TABLE downloadtask ADD COLUMN fee_album_id TEXT");
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                db.update("downloadtask", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void addFeeAlbumIdToRecentPlay(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "recentplay", "fee_album_id")) {
            db.execSQL("ALTER TABLE recentplay ADD COLUMN fee_album_id TEXT");
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                db.update("recentplay", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void addFeeAlbumIdToPlaylistOperate(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_playlist_operate", "fee_album_id")) {
            db.execSQL("ALTER TABLE kugou_playlist_operate ADD COLUMN fee_album_id TEXT");
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                db.update("kugou_playlist_operate", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // Order matters only on failure. For example, an uncaught ALTER error on downloadtask
        // leaves recentplay and the playlist-operate table without the column.
        addFeeAlbumIdToLocalMusic(db);
        addFeeAlbumIdToPlaylistSong(db);
        addFeeAlbumIdToDownloadTask(db);
        addFeeAlbumIdToRecentPlay(db);
        addFeeAlbumIdToPlaylistOperate(db);
    }
}
