/*
 * Creates the music_hunter_record table if it is absent, then adds missing columns:
 * album_match_time on kugou_songs, result_type_count on music_hunter_record, and type, oid and
 * orid on localalbum. All of these are INTEGER without defaults. Each ALTER is guarded by a column
 * check, so running the migration again changes nothing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MusicHunterMigration extends BaseMigration {

    public MusicHunterMigration(int newVersion) {
        super("41333986-349a-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // The hash columns use COLLATE NOCASE, so comparisons and lookups on them ignore letter
        // case.
        db.execSQL("CREATE TABLE IF NOT EXISTS music_hunter_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,display_name TEXT,trackName TEXT,topic TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,add_date INTEGER,modified_date INTEGER,sorted_index FLOAT,size INTEGER,hashValue TEXT COLLATE NOCASE ,bitrate INTEGER,duration INTEGER,m4a_size INTEGER,m4a_hash TEXT COLLATE NOCASE,m4aUrl TEXT,size_320 INTEGER,hash_320 TEXT COLLATE NOCASE,sq_hash TEXT COLLATE NOCASE,sq_size INTEGER, hash_high TEXT COLLATE NOCASE,filesize_high INTEGER, hash_super TEXT COLLATE NOCASE,filesize_super INTEGER, mvHashvalue TEXT COLLATE NOCASE,mvtrack INTEGER,mvtype INTEGER,mv_match_time INTEGER, save_date_time TEXT, result_type INTEGER, save_path TEXT, result_type_count INTEGER, record_type INTEGER default 0, finish_time REAL,songType TEXT,is_publish INTEGER default 1, mix_id INTEGER,is_server_hash BOOLEAN,log_id INTEGER);");

        addMatchTimeColumn(db);
        // On a fresh install the CREATE above already includes result_type_count, so this guard
        // finds the column and does nothing. It only adds the column to a music_hunter_record
        // table made by an older schema.
        addResultTypeCountColumn(db);
        addTypeColumn(db);
        addOidColumn(db);
        addOridColumn(db);
    }

    private void addMatchTimeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "album_match_time")) {
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN album_match_time INTEGER ");
        }
    }

    private void addTypeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localalbum", "type")) {
            // With no DEFAULT, existing albums read NULL for type, oid and orid.
            db.execSQL("ALTER TABLE localalbum ADD COLUMN type INTEGER");
        }
    }

    private void addOidColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localalbum", "oid")) {
            db.execSQL("ALTER TABLE localalbum ADD COLUMN oid INTEGER");
        }
    }

    private void addOridColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localalbum", "orid")) {
            db.execSQL("ALTER TABLE localalbum ADD COLUMN orid INTEGER");
        }
    }

    private void addResultTypeCountColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "music_hunter_record", "result_type_count")) {
            db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN result_type_count INTEGER");
        }
    }
}
