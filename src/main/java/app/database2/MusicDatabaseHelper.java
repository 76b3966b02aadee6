/*
 * Defines and evolves the SQLite schema for a local music library: songs, playlists, playlist
 * membership, radio-style channel lists, play records, lyric offsets and two download tables. A
 * fresh database gets every table, two cascade-delete triggers, four indexes and three starter
 * playlists in onCreate. An older database is brought up to schema version 5 in onUpgrade.
 * onUpgrade runs the column-adding helpers, which check each column with hasColumn before issuing
 * ALTER TABLE, so running a step again adds only the columns still missing.
 */
package app.database2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.DatabaseInterface;
import com.zaltatro.framework.database.SongCursorHelper;
import com.zaltatro.framework.database.SongDataManager;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

/**
 * The helper is passed through the framework wrapper types, so SQLiteDatabase here is the wrapper
 * class rather than the Android one.
 */
public class MusicDatabaseHelper extends SQLiteHelperBase implements DatabaseInterface {
    /**
     * Kept only so onCreate can read the localized names of the starter playlists from string
     * resources.
     */
    private Context context;

    public MusicDatabaseHelper(Context context) {
        // Schema version 5 is the highest version that onUpgrade handles, through its oldVersion <
        // 5 step; raising it needs a matching new step there.
        super(context, "ShoujiKugouMusic.db", null, 5, DatabaseConfig.create());
        this.context = context;
    }

    /**
     * Only the playlist-songs table gets m4a_size here; the songs table created by onCreate
     * already declares it.
     */
    private void addM4aSizeColumn(SQLiteDatabase db) {
        if (!hasColumn(db, "kugou_playlist_songs", "m4a_size")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD m4a_size INTEGER");
        }
    }

    /**
     * Each column is checked on its own, so a database that has some of the four columns only gets
     * the missing ones.
     */
    private void addFileDigitNameColumns(SQLiteDatabase db) {
        if (!hasColumn(db, "kugou_songs", "file_digit_name")) {
            db.execSQL("ALTER TABLE kugou_songs ADD file_digit_name TEXT");
        }
        if (!hasColumn(db, "kugou_songs", "file_digit_name_simple")) {
            db.execSQL("ALTER TABLE kugou_songs ADD file_digit_name_simple TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "file_digit_name")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD file_digit_name TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "file_digit_name_simple")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD file_digit_name_simple TEXT");
        }
    }

    /**
     * Adds hash and size columns for alternative audio formats to the songs, playlist-songs and
     * channel-list tables, plus the MV match time to songs only.
     */
    private void addHashAndMatchColumns(SQLiteDatabase db) {
        if (!hasColumn(db, "kugou_songs", "mv_match_time")) {
            db.execSQL("ALTER TABLE kugou_songs ADD mv_match_time INTEGER");
        }
        if (!hasColumn(db, "kugou_songs", "m4a_hash")) {
            db.execSQL("ALTER TABLE kugou_songs ADD m4a_hash TEXT");
        }
        if (!hasColumn(db, "kugou_songs", "hash_320")) {
            db.execSQL("ALTER TABLE kugou_songs ADD hash_320 INTEGER");
        }
        if (!hasColumn(db, "kugou_songs", "size_320")) {
            db.execSQL("ALTER TABLE kugou_songs ADD size_320 INTEGER");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "m4a_hash")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD m4a_hash TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "hash_320")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD hash_320 TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "size_320")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD size_320 INTEGER");
        }
        if (!hasColumn(db, "kugou_channellists", "m4a_hash")) {
            db.execSQL("ALTER TABLE kugou_channellists ADD m4a_hash TEXT");
        }
        if (!hasColumn(db, "kugou_channellists", "hash_320")) {
            db.execSQL("ALTER TABLE kugou_channellists ADD hash_320 TEXT");
        }
        if (!hasColumn(db, "kugou_channellists", "size_320")) {
            db.execSQL("ALTER TABLE kugou_channellists ADD size_320 INTEGER");
        }
    }

    /**
     * Reads the column names from a SELECT * cursor; Android exposes the result columns even when
     * the table has no rows. For example, hasColumn(db, "kugou_songs", "m4a_hash") on a version-4
     * table returns false, because getColumnIndex gives -1.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // The table name is concatenated into the SQL, so callers must pass a fixed identifier, as
        // every call in this class does.
        String sql = "SELECT * from " + table;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex(column) >= 0) {
                return true;
            }
        } catch (Exception e) {
            // A missing table makes rawQuery throw, and the method then reports the error and
            // returns false. The caller's ALTER TABLE on that table then throws, and the catch in
            // onUpgrade handles it.
            DebugLog.reportException(e);
        } finally {
            // Closing in finally releases the cursor on the found, not-found and exception paths
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The pinyin name columns are added to songs and playlist-songs only; the channel list keeps
     * its own name columns.
     */
    private void addFilePinyinNameColumns(SQLiteDatabase db) {
        if (!hasColumn(db, "kugou_songs", "file_pinyin_name")) {
            db.execSQL("ALTER TABLE kugou_songs ADD file_pinyin_name TEXT");
        }
        if (!hasColumn(db, "kugou_songs", "file_pinyin_name_simple")) {
            db.execSQL("ALTER TABLE kugou_songs ADD file_pinyin_name_simple TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "file_pinyin_name")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD file_pinyin_name TEXT");
        }
        if (!hasColumn(db, "kugou_playlist_songs", "file_pinyin_name_simple")) {
            db.execSQL("ALTER TABLE kugou_playlist_songs ADD file_pinyin_name_simple TEXT");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The songs table includes every column that the upgrade helpers add, so a newly created
        // database never needs onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_songs (_id INTEGER PRIMARY KEY,sid INTEGER,type INTEGER,display_name TEXT,trackName TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,size INTEGER,m4a_size INTEGER,m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,duration INTEGER,hashValue TEXT,m4aUrl TEXT,mvHashvalue TEXT,mvtrack INTEGER,mvtype INTEGER,mv_match_time INTEGER,bitrate INTEGER,extName TEXT,filePath TEXT,parentPath TEXT,error INTEGER,netType INTEGER,playCount INTEGER,mime_type TEXT,alphabet CHAR(1),is_delete BOOLEAN,add_date INTEGER,mix_id INTEGER DEFAULT 0,modified_date INTEGER,sorted_index FLOAT,file_pinyin_name TEXT,file_pinyin_name_simple TEXT,file_digit_name TEXT,file_digit_name_simple TEXT,quality INTEGER DEFAULT -1,sq_hash TEXT,sq_size INTEGER,accompaniment_hash TEXT,accompaniment_time INTEGER,accompaniment_id INTEGER DEFAULT 0,origin_is_accompany INTEGER DEFAULT 0,author_id INTEGER,flag INTEGER );");
        // The CHECK on name rejects empty strings, so every playlist row, including the starter
        // ones below, needs a non-empty name.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlists (_id INTEGER PRIMARY KEY,global_id TEXT,owner_global_id TEXT,multi_periods INTEGER,name TEXT CHECK( name != '' ),type INTEGER,create_type INTEGER,list_id INTEGER DEFAULT 0,weight INTEGER,version INTEGER,add_date INTEGER,modified_date INTEGER,status INTEGER DEFAULT 0, userAccount TEXT,list_type INTEGER DEFAULT 0,list_create_userid TEXT,list_create_listid TEXT,list_create_username TEXT,list_ico TEXT,list_tags TEXT,list_intro TEXT,list_create_version INTEGER,list_create_source INTEGER DEFAULT 1,list_special_id INTEGER DEFAULT 0,list_album_id INTEGER DEFAULT 0,origin_red_dot TEXT,local_red_dot TEXT,is_update_music_lib INTEGER DEFAULT 1,is_private INTEGER DEFAULT 0,iot_devices TEXT,is_edit INTEGER DEFAULT 0,is_drop INTEGER DEFAULT 0,is_delete INTEGER DEFAULT 0,num_of_songs INTEGER DEFAULT -1,post_state INTEGER DEFAULT 1,pub_type INTEGER DEFAULT 0,is_custom_pic INTEGER DEFAULT 0,is_featured INTEGER DEFAULT 0,list_create_time INTEGER,list_fav_version INTEGER DEFAULT 0);");
        // Several text columns reject the empty string through CHECK constraints, but they still
        // accept NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_channellists (_id INTEGER PRIMARY KEY,fmid INTEGER,fmname TEXT CHECK( fmname != '' ),classid INTEGER,classname TEXT CHECK( classname != '' ),history INTEGER,fmtype INTEGER,isnew TEXT CHECK( isnew != '' ),imageurl TEXT CHECK( imageurl != '' ),bannerurl TEXT ,offset TEXT CHECK( offset != '' ),fmorder INTEGER,hashvalue CHAR(32),m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,m4aurl TEXT,displayname CHAR(256),trackname CHAR(256),artistname CHAR(100),extname CHAR(10),duration INTEGER,bitrate INTEGER,value1 TEXT CHECK( value1 != '' ),value2 TEXT CHECK( value2 != '' ),value3 TEXT CHECK( value3 != '' ),add_date INTEGER,modified_date INTEGER,parentId TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_play_record (_id INTEGER PRIMARY KEY,audioid INTEGER,type INTEGER,position INTEGER,duration INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,add_date INTEGER,modified_date INTEGER);");
        // Playlist-songs rows repeat the song metadata and link to a song through songid and to a
        // playlist through playlistid. The triggers below use both links.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_songs (_id INTEGER PRIMARY KEY,sid INTEGER,type INTEGER,display_name TEXT,trackName TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,size INTEGER,m4a_size INTEGER,m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,duration INTEGER,hashValue TEXT,m4aUrl TEXT,mvHashvalue TEXT,mvtrack INTEGER,mvtype INTEGER,bitrate INTEGER,extName TEXT,filePath TEXT,parentPath TEXT,error INTEGER,netType INTEGER,playCount INTEGER,mime_type TEXT,alphabet CHAR(1),is_delete BOOLEAN,playlistid INTEGER,songid INTEGER,fileid INTEGER,playorder INTEGER,add_date INTEGER,modified_date INTEGER,file_pinyin_name TEXT,file_pinyin_name_simple TEXT,file_digit_name TEXT,file_digit_name_simple TEXT,downloadStatus INTEGER DEFAULT -1,quality INTEGER DEFAULT -1,sq_hash TEXT,sq_size INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_lyr_offsets (_id INTEGER PRIMARY KEY,path TEXT,offset INTEGER,ext1 TEXT,ext2 TEXT,add_date INTEGER,modified_date INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_download (_id INTEGER PRIMARY KEY,key TEXT,filePath TEXT,songHashValue TEXT,fileName TEXT,fileSize INTEGER,haveRead INTEGER,mimeType TEXT,state INTEGER,classid INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,ext4 TEXT,ext5 TEXT,add_date INTEGER,modified_date INTEGER,countOff INTEGER DEFAULT 0 );");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_mv_download (_id INTEGER PRIMARY KEY,fileName TEXT,filePath TEXT,mvHash TEXT,singer TEXT,mvIntro TEXT,mvBitrate INTEGER,add_date INTEGER,modified_date INTEGER);");
        // Deleting a song removes its playlist entries, because the trigger matches songid against
        // the deleted row's _id.
        db.execSQL("CREATE TRIGGER kgsong_delete DELETE ON kugou_songs BEGIN DELETE from kugou_playlist_songs where songid=old._id;END;");
        // Deleting a playlist removes its entries in the same way, by matching playlistid.
        db.execSQL("CREATE TRIGGER kgplaylist_delete DELETE ON kugou_playlists BEGIN DELETE from kugou_playlist_songs where playlistid=old._id;END;");
        // Queries that filter on filePath can use this index, as can queries on filePath and
        // hashValue together, as long as they include the leading column.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_kugou_songs_filepath_hashvalue ON kugou_songs ( filePath, hashValue, sorted_index );");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_playlist_songs_filepath_hashvalue ON kugou_playlist_songs ( filePath, hashValue );");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_playlist_songs_songid_playlistid ON kugou_playlist_songs ( songid, playlistid );");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_lyroffset_path ON kugou_lyr_offsets ( path );");
        // Three starter playlists are built, each with five values, which matches the initial
        // capacity passed to ContentValues.
        ContentValues[] initialPlaylistValues = new ContentValues[3];
        initialPlaylistValues[0] = new ContentValues(5);
        initialPlaylistValues[0].put("name", this.context.getString(R.string.navigation_my_fav));
        initialPlaylistValues[0].put("type", (Integer) 1);
        initialPlaylistValues[0].put("create_type", (Integer) 1);
        // currentTimeMillis is read separately for each value, so add_date and modified_date can
        // differ by a few milliseconds.
        initialPlaylistValues[0].put("add_date", Long.valueOf(System.currentTimeMillis()));
        initialPlaylistValues[0].put("modified_date", Long.valueOf(System.currentTimeMillis()));
        initialPlaylistValues[1] = new ContentValues(5);
        initialPlaylistValues[1].put("name", this.context.getString(R.string.menu_recent));
        initialPlaylistValues[1].put("type", (Integer) 1);
        initialPlaylistValues[1].put("create_type", (Integer) 1);
        initialPlaylistValues[1].put("add_date", Long.valueOf(System.currentTimeMillis()));
        initialPlaylistValues[1].put("modified_date", Long.valueOf(System.currentTimeMillis()));
        initialPlaylistValues[2] = new ContentValues(5);
        initialPlaylistValues[2].put("name", this.context.getString(R.string.netlisten_playlist_name));
        initialPlaylistValues[2].put("type", (Integer) 1);
        initialPlaylistValues[2].put("create_type", (Integer) 1);
        initialPlaylistValues[2].put("add_date", Long.valueOf(System.currentTimeMillis()));
        initialPlaylistValues[2].put("modified_date", Long.valueOf(System.currentTimeMillis()));
        // "name" is the null-column hack argument, but each row already sets a non-empty name, so
        // the CHECK on name is met.
        db.insert("kugou_playlists", "name", initialPlaylistValues[0]);
        db.insert("kugou_playlists", "name", initialPlaylistValues[1]);
        db.insert("kugou_playlists", "name", initialPlaylistValues[2]);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // If any step throws, the later steps are skipped and the exception is only reported.
        // onUpgrade then returns normally, and the database is left partly upgraded.
        try {
            // Steps are cumulative. Trace: oldVersion 2 runs all three blocks, oldVersion 3 runs
            // the digit-name and hash blocks, and oldVersion 4 runs only the hash block.
            if (oldVersion == 1 || oldVersion == 2) {
                addFilePinyinNameColumns(db);
                addM4aSizeColumn(db);
                // Runs after addM4aSizeColumn, because the size refresh may write to the m4a_size
                // column that was just added.
                SongCursorHelper.refreshSongSizes(db);
            }
            if (oldVersion < 4) {
                addFileDigitNameColumns(db);
                // Fills the digit-name columns right after they are created, so the columns must
                // exist before this call.
                SongDataManager.updateDigitNames(db);
            }
            // Databases created at version 5 skip this step entirely, because onCreate already
            // declares these columns.
            if (oldVersion < 5) {
                addHashAndMatchColumns(db);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * The empty override leaves the schema unchanged when a newer database is opened with a lower
     * version.
     */
    @Override
    @SuppressLint({"Override"})
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
