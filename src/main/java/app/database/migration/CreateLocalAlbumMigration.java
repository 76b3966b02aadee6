/*
 * Adds islocalmusic to playlistsong, creates the localalbum table, and adds genre_id to the songs
 * table, in that order. Both column additions are guarded by hasColumn and the CREATE uses IF NOT
 * EXISTS, so a second run of migrate changes nothing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateLocalAlbumMigration extends BaseMigration {

    public CreateLocalAlbumMigration(int priority) {
        super("73f10c5e-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void addIsLocalMusicColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "playlistsong", "islocalmusic")) {
            // DEFAULT 0 gives every existing playlistsong row an islocalmusic value of 0.
            db.execSQL("ALTER TABLE playlistsong ADD COLUMN islocalmusic INTEGER DEFAULT 0 ");
        }
    }

    private void addGenreIdColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "genre_id")) {
            // Through the DEFAULT, existing song rows read genre_id -1.
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN genre_id INTEGER default -1");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addIsLocalMusicColumn(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS localalbum (_id INTEGER PRIMARY KEY AUTOINCREMENT,albumid INTEGER,albumname TEXT,album_pinying TEXT,album_pinying_simple TEXT,album_digit TEXT,album_digit_simple TEXT,albumartist TEXT,albumicon TEXT,tracknumber INTEGER,type INTEGER,oid INTEGER,orid INTEGER,addedtime INTEGER,lastmotifytime INTEGER,publishtime text,categoty INTEGER DEFAULT 0);");
        addGenreIdColumn(db);
    }
}
