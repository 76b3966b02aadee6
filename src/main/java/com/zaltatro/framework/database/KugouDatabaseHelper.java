/*
 * Declares the version 6 music schema and, for old version 4 files, adds the columns they lack.
 * onCreate builds fourteen tables, each with CREATE TABLE IF NOT EXISTS, so running it against a
 * file that already has some of them only adds the missing ones. onUpgrade does nothing, so the
 * schema is never altered through the version number. upgradeToVersion4 walks VERSION4_COLUMNS
 * and, for each table and column pair, asks hasColumn whether the column exists, adding it with
 * ALTER TABLE only when it does not.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.database.Cursor;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

/**
 * Opens kugou_music_phone_v6.db, the version 6 music database that DatabaseProvider fills from
 * the version 5 (kugou_music_phone.db) or version 4 (ShoujiKugouMusic.db) file and later copies
 * into the version 7 database of DatabaseHelperV7.
 */
public class KugouDatabaseHelper extends SQLiteHelperBase implements DatabaseInterface {

    /**
     * The columns a version 4 file may lack that the copy into version 6 reads: table, column,
     * type.
     */
    private static final String[][] VERSION4_COLUMNS = {
            {"kugou_songs", "m4a_size", "INTEGER"},
            {"kugou_songs", "m4a_hash", "TEXT"},
            {"kugou_songs", "size_320", "INTEGER"},
            {"kugou_songs", "hash_320", "TEXT"},
            {"kugou_songs", "mv_match_time", "INTEGER"},
            {"kugou_songs", "sorted_index", "FLOAT"},
            {"kugou_songs", "file_pinyin_name", "TEXT"},
            {"kugou_songs", "file_pinyin_name_simple", "TEXT"},
            {"kugou_songs", "file_digit_name", "TEXT"},
            {"kugou_songs", "file_digit_name_simple", "TEXT"},
            {"kugou_playlist_songs", "m4a_size", "INTEGER"},
            {"kugou_playlist_songs", "m4a_hash", "TEXT"},
            {"kugou_playlist_songs", "size_320", "INTEGER"},
            {"kugou_playlist_songs", "hash_320", "TEXT"},
            {"kugou_playlist_songs", "file_pinyin_name", "TEXT"},
            {"kugou_playlist_songs", "file_pinyin_name_simple", "TEXT"},
            {"kugou_playlist_songs", "file_digit_name", "TEXT"},
            {"kugou_playlist_songs", "file_digit_name_simple", "TEXT"},
            {"kugou_playlist_songs", "downloadStatus", "INTEGER DEFAULT -1"},
            {"kugou_channellists", "m4a_hash", "TEXT"},
            {"kugou_channellists", "size_320", "INTEGER"},
            {"kugou_channellists", "hash_320", "TEXT"},
            {"kugou_download", "countOff", "INTEGER DEFAULT 0"},
    };

    /**
     * The file name and the schema version 1 go to SQLiteHelperBase, which opens or creates the
     * database under that name.
     */
    public KugouDatabaseHelper(Context context) {
        super(context, "kugou_music_phone_v6.db", null, 1, DatabaseConfig.create());
    }

    /**
     * Runs only when the database file is first created; every statement is idempotent because of
     * IF NOT EXISTS.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // kugou_songs holds the local songs, with their several quality variants (m4a, 320, sq)
        // and accompaniment data as separate hash and size columns; quality defaults to -1 and
        // mix_id to 0 for rows inserted without them.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_songs (_id INTEGER PRIMARY KEY,sid INTEGER,type INTEGER,display_name TEXT,trackName TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,size INTEGER,m4a_size INTEGER,m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,duration INTEGER,hashValue TEXT,m4aUrl TEXT,mvHashvalue TEXT,mvtrack INTEGER,mvtype INTEGER,mv_match_time INTEGER,bitrate INTEGER,extName TEXT,filePath TEXT,parentPath TEXT,error INTEGER,netType INTEGER,playCount INTEGER,mime_type TEXT,alphabet CHAR(1),is_delete BOOLEAN,add_date INTEGER,mix_id INTEGER DEFAULT 0,modified_date INTEGER,sorted_index FLOAT,file_pinyin_name TEXT,file_pinyin_name_simple TEXT,file_digit_name TEXT,file_digit_name_simple TEXT,quality INTEGER DEFAULT -1,sq_hash TEXT,sq_size INTEGER,accompaniment_hash TEXT,accompaniment_time INTEGER,accompaniment_id INTEGER DEFAULT 0,origin_is_accompany INTEGER DEFAULT 0,author_id INTEGER,flag INTEGER );");
        // The CHECK( name != '' ) rejects an empty-string name, but a NULL name still passes
        // because an SQLite CHECK that evaluates to NULL does not fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlists (_id INTEGER PRIMARY KEY,global_id TEXT,owner_global_id TEXT,multi_periods INTEGER,name TEXT CHECK( name != '' ),type INTEGER,create_type INTEGER,list_id INTEGER DEFAULT 0,weight INTEGER,version INTEGER,add_date INTEGER,modified_date INTEGER,status INTEGER DEFAULT 0, userAccount TEXT,list_type INTEGER DEFAULT 0,list_create_userid TEXT,list_create_listid TEXT,list_create_username TEXT,list_ico TEXT,list_tags TEXT,list_intro TEXT,list_create_version INTEGER,list_create_source INTEGER DEFAULT 1,list_special_id INTEGER DEFAULT 0,list_album_id INTEGER DEFAULT 0,origin_red_dot TEXT,local_red_dot TEXT,is_update_music_lib INTEGER DEFAULT 1,is_private INTEGER DEFAULT 0,iot_devices TEXT,is_edit INTEGER DEFAULT 0,is_drop INTEGER DEFAULT 0,is_delete INTEGER DEFAULT 0,num_of_songs INTEGER DEFAULT -1,post_state INTEGER DEFAULT 1,pub_type INTEGER DEFAULT 0,is_custom_pic INTEGER DEFAULT 0,is_featured INTEGER DEFAULT 0,list_create_time INTEGER,list_fav_version INTEGER DEFAULT 0);");
        // Several text columns carry the same non-empty CHECK, so inserting '' into fmname,
        // classname, isnew, imageurl, offset or value1 to value3 fails the whole insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_channellists (_id INTEGER PRIMARY KEY,fmid INTEGER,fmname TEXT CHECK( fmname != '' ),classid INTEGER,classname TEXT CHECK( classname != '' ),history INTEGER,fmtype INTEGER,isnew TEXT CHECK( isnew != '' ),imageurl TEXT CHECK( imageurl != '' ),bannerurl TEXT ,offset TEXT CHECK( offset != '' ),fmorder INTEGER,hashvalue CHAR(32),m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,m4aurl TEXT,displayname CHAR(256),trackname CHAR(256),artistname CHAR(100),extname CHAR(10),duration INTEGER,bitrate INTEGER,value1 TEXT CHECK( value1 != '' ),value2 TEXT CHECK( value2 != '' ),value3 TEXT CHECK( value3 != '' ),add_date INTEGER,modified_date INTEGER,parentId TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_play_record (_id INTEGER PRIMARY KEY,audioid INTEGER,type INTEGER,position INTEGER,duration INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,add_date INTEGER,modified_date INTEGER);");
        // kugou_playlist_songs repeats most song columns and adds playlistid, songid, fileid and
        // playorder to place each song in a playlist; downloadStatus defaults to -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_songs (_id INTEGER PRIMARY KEY,sid INTEGER,type INTEGER,display_name TEXT,trackName TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,size INTEGER,m4a_size INTEGER,m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,duration INTEGER,hashValue TEXT,m4aUrl TEXT,mvHashvalue TEXT,mvtrack INTEGER,mvtype INTEGER,bitrate INTEGER,extName TEXT,filePath TEXT,parentPath TEXT,error INTEGER,netType INTEGER,playCount INTEGER,mime_type TEXT,alphabet CHAR(1),is_delete BOOLEAN,playlistid INTEGER,songid INTEGER,fileid INTEGER,playorder INTEGER,add_date INTEGER,modified_date INTEGER,file_pinyin_name TEXT,file_pinyin_name_simple TEXT,file_digit_name TEXT,file_digit_name_simple TEXT,downloadStatus INTEGER DEFAULT -1,quality INTEGER DEFAULT -1,sq_hash TEXT,sq_size INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_lyr_offsets (_id INTEGER PRIMARY KEY,path TEXT,offset INTEGER,ext1 TEXT,ext2 TEXT,add_date INTEGER,modified_date INTEGER);");
        // countOff defaults to 0, the same default the version 4 column list uses, so rows added
        // here and rows upgraded from version 4 start alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_download (_id INTEGER PRIMARY KEY,key TEXT,filePath TEXT,songHashValue TEXT,fileName TEXT,fileSize INTEGER,haveRead INTEGER,mimeType TEXT,state INTEGER,classid INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,ext4 TEXT,ext5 TEXT,add_date INTEGER,modified_date INTEGER,countOff INTEGER DEFAULT 0 );");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_mv_download (_id INTEGER PRIMARY KEY,fileName TEXT,filePath TEXT,mvHash TEXT,singer TEXT,mvIntro TEXT,mvBitrate INTEGER,add_date INTEGER,modified_date INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_operate (_id INTEGER PRIMARY KEY,type INTEGER,songId INTEGER,localListId INTEGER,serverListId INTEGER,playlistName TEXT,hashValue TEXT,sqHashValue TEXT,h320HashValue TEXT,duration INTEGER,size INTEGER,weight INTEGER,bitrate INTEGER,displayName TEXT,extname TEXT,fileID INTEGER,listVersion INTEGER,add_date INTEGER,modified_date INTEGER,useraccount TEXT,status INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_alarms (_id INTEGER PRIMARY KEY,hour INTEGER,minutes INTEGER,days_of_week INTEGER,alarm_time INTEGER,enabled INTEGER,vibrate INTEGER,message TEXT,alert TEXT,times INTEGER,interval INTEGER,add_date INTEGER,is_lazy_alarm INTEGER,modified_date INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_artist_follow (_id INTEGER PRIMARY KEY,artist_name TEXT,artist_id INTEGER,artist_img_url TEXT,artist_song_count INTEGER,artist_mv_count INTEGER,artist_album_count INTEGER,add_date INTEGER,modified_date INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_full_screen_avatar (_id INTEGER PRIMARY KEY,artist_name TEXT,author_id INTEGER DEFAULT 0,show_mode INTEGER,last_download_time INTEGER,set_photo_from_user INTEGER,small_avatar_lastDown INTEGER, small_avatar_url TEXT, avatar_down_num INTEGER, set_photo_update_to_720 INTEGER,add_date INTEGER,modified_date INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_application_focus_portion (_id INTEGER PRIMARY KEY,_type INTEGER,visibility INTEGER,play_status INTEGER,_from INTEGER,is_next INTEGER,elapse_time BIGINT,add_date INTEGER,modified_date INTEGER);");
    }

    /**
     * Left empty: with version 1 passed to the constructor, no table changes are tied to a version
     * change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Brings an old (version 4) music database, opened directly, into the form the copy into
     * version 6 reads: each column it lacks is added, empty.
     */
    public void upgradeToVersion4(SQLiteDatabase db) {
        // The columns are handled one at a time; each table named in VERSION4_COLUMNS must already
        // exist, since the probe query in hasColumn fails on a missing table.
        for (String[] column : VERSION4_COLUMNS) {
            // The check is needed because SQLite refuses ADD for a column that already exists, so
            // without it a second run over the same file would fail on the first existing column.
            if (!hasColumn(db, column[0], column[1])) {
                // A column type with a DEFAULT fills existing rows with that value; for example,
                // downloadStatus becomes -1 and countOff becomes 0 in every old row, while the
                // other columns are NULL.
                db.execSQL("ALTER TABLE " + column[0] + " ADD " + column[1] + " " + column[2]);
            }
        }
    }

    /**
     * The table and column names are pasted into the SQL unquoted, so callers pass only names from
     * VERSION4_COLUMNS.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, yet the cursor still carries the table's full column list,
        // which is all the lookup needs.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            // getColumnIndex answers -1 for a name the result does not have, so any index of zero
            // or above means the column exists.
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            // Closing in finally releases the cursor even when the lookup throws, so repeated
            // probes do not leave cursors open.
            cursor.close();
        }
    }
}
