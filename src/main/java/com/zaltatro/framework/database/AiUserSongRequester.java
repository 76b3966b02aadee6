/*
 * Opens the app's main SQLite music database at schema version 4 and, on first creation, builds
 * the whole schema: tables for songs, playlists, playlist entries, channels, play records, lyric
 * offsets, downloads, alarms, follows, subscriptions, avatars and app focus, plus indexes, a
 * cascade-delete trigger and three default playlists. onUpgrade chooses column additions from the
 * old version number. Each addition calls columnExists first, so ALTER TABLE only runs when the
 * column is missing and a step can run again without error. The Context kept by the constructor is
 * read only in onCreate, to fetch the localized default playlist names.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

public class AiUserSongRequester extends SQLiteHelperBase implements
		DatabaseInterface {
	/**
	 * Used in onCreate to resolve the default playlist names from string resources; the same
	 * instance is also handed to the base class.
	 */
	private Context context;

	/**
	 * The 4 passed to the base class is the schema version this helper targets; onUpgrade receives
	 * the stored version as oldVersion.
	 */
	public AiUserSongRequester(Context context) {
		super(context, "kugou_music_phone_v6.db", null,
				4, DatabaseConfig.create());
		this.context = context;
	}

	/**
	 * Every table is created in its latest form, including the columns that the upgrade helpers
	 * below add with ALTER TABLE, so fresh installs and upgraded databases end up with the same
	 * columns; a new upgrade-added column belongs in both places.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_songs ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "sid INTEGER,"
				+ "type INTEGER,"
				+ "display_name TEXT,"
				+ "trackName TEXT,"
				+ "albumName TEXT,"
				+ "album_id INTEGER,"
				+ "track_id INTEGER,"
				+ "artistName TEXT,"
				+ "genre TEXT,"
				+ "artist_id INTEGER,"
				+ "size INTEGER,"
				+ "m4a_size INTEGER,"
				+ "m4a_hash TEXT,"
				+ "size_320 INTEGER,"
				+ "hash_320 TEXT,"
				+ "duration INTEGER,"
				+ "hashValue TEXT,"
				+ "m4aUrl TEXT,"
				+ "mvHashvalue TEXT,"
				+ "mvtrack INTEGER,"
				+ "mvtype INTEGER,"
				+ "mv_match_time INTEGER,"
				+ "bitrate INTEGER,"
				+ "extName TEXT,"
				+ "filePath TEXT,"
				+ "parentPath TEXT,"
				+ "error INTEGER,"
				+ "netType INTEGER,"
				+ "playCount INTEGER,"
				+ "mime_type TEXT,"
				+ "alphabet CHAR(1),"
				+ "is_delete BOOLEAN,"
				+ "add_date INTEGER,"
				+ "mix_id INTEGER DEFAULT 0,"
				+ "modified_date INTEGER,"
				+ "sorted_index FLOAT,"
				+ "file_pinyin_name TEXT,"
				+ "file_pinyin_name_simple TEXT,"
				+ "file_digit_name TEXT,"
				+ "file_digit_name_simple TEXT,"
				+ "quality INTEGER DEFAULT -1,"
				+ "sq_hash TEXT,"
				+ "sq_size INTEGER,"
				+ "accompaniment_hash TEXT,"
				+ "accompaniment_time INTEGER,"
				+ "accompaniment_id INTEGER DEFAULT 0,"
				+ "origin_is_accompany INTEGER DEFAULT 0,"
				+ "author_id INTEGER,"
				+ "flag INTEGER "
				+ ");");

		//歌单表
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlists ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "global_id TEXT,"
				+ "owner_global_id TEXT,"
				+ "multi_periods INTEGER,"
				+ "name TEXT CHECK( name != '' ),"
				+ "type INTEGER,"
				+ "create_type INTEGER,"
				+ "list_id INTEGER DEFAULT 0,"
				+ "weight INTEGER,"
				+ "version INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER,"
				+ "status INTEGER DEFAULT 0, "
				+ "userAccount TEXT,"
				+ "list_type INTEGER DEFAULT 0,"
				+ "list_create_userid TEXT,"
				+ "list_create_listid TEXT,"
				+ "list_create_username TEXT,"
				+ "list_ico TEXT,"
				+ "list_tags TEXT,"
				+ "list_intro TEXT,"
				+ "list_create_version INTEGER,"
				+ "list_create_source INTEGER DEFAULT 1,"
				+ "list_special_id INTEGER DEFAULT 0,"
				+ "list_album_id INTEGER DEFAULT 0,"
				+ "origin_red_dot TEXT,"
				+ "local_red_dot TEXT,"
				+ "is_update_music_lib INTEGER DEFAULT 1,"
				+ "is_private INTEGER DEFAULT 0,"
				+ "iot_devices TEXT,"
				+ "is_edit INTEGER DEFAULT 0,"
				+ "is_drop INTEGER DEFAULT 0,"
				+ "is_delete INTEGER DEFAULT 0,"
				+ "num_of_songs INTEGER DEFAULT -1,"
				+ "post_state INTEGER DEFAULT 1,"
				+ "pub_type INTEGER DEFAULT 0,"
				+ "is_custom_pic INTEGER DEFAULT 0,"
				+ "is_featured INTEGER DEFAULT 0,"
				+ "list_create_time INTEGER,"
				+ "list_fav_version INTEGER DEFAULT 0"
				+ ");");

		// Several text columns here carry CHECK(col != ''), so inserting an empty string into
		// fmname, classname, isnew, imageurl, offset or value1 to value3 fails, while NULL still
		// passes because a CHECK that evaluates to NULL is not a violation in SQLite.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_channellists ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "fmid INTEGER,"
				+ "fmname TEXT CHECK( fmname != '' ),"
				+ "classid INTEGER,"
				+ "classname TEXT CHECK( classname != '' ),"
				+ "history INTEGER,"
				+ "fmtype INTEGER,"
				+ "isnew TEXT CHECK( isnew != '' ),"
				+ "imageurl TEXT CHECK( imageurl != '' ),"
				+ "bannerurl TEXT ,"
				+ "offset TEXT CHECK( offset != '' ),"
				+ "fmorder INTEGER,"
				+ "hashvalue CHAR(32),"
				+ "m4a_hash TEXT,"
				+ "size_320 INTEGER,"
				+ "hash_320 TEXT,"
				+ "m4aurl TEXT,"
				+ "displayname CHAR(256),"
				+ "trackname CHAR(256),"
				+ "artistname CHAR(100),"
				+ "extname CHAR(10),"
				+ "duration INTEGER,"
				+ "bitrate INTEGER,"
				+ "value1 TEXT CHECK( value1 != '' ),"
				+ "value2 TEXT CHECK( value2 != '' ),"
				+ "value3 TEXT CHECK( value3 != '' ),"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER,"
				+ "parentId TEXT"
				+ ");");
		
		
		//用于记录听歌记录
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_play_record ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY,"	
				 + "audioid INTEGER,"
				 + "type INTEGER,"
				 + "position INTEGER,"
				 + "duration INTEGER,"
				 + "ext1 TEXT,"
				 + "ext2 TEXT,"
				 + "ext3 TEXT,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");");

		// Playlist entries copy the song columns instead of only pointing at a song row, and they
		// link back through playlistid (the owning playlist's _id, which the delete trigger relies
		// on) and songid; downloadStatus and quality both default to -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_songs ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "sid INTEGER,"
				+ "type INTEGER,"
				+ "display_name TEXT,"
				+ "trackName TEXT," + "albumName TEXT,"
				+ "album_id INTEGER,"
				+ "track_id INTEGER,"
				+ "artistName TEXT,"
				+ "genre TEXT,"
				+ "artist_id INTEGER,"
				+ "size INTEGER," + "m4a_size INTEGER,"
				+ "m4a_hash TEXT,"
				+ "size_320 INTEGER,"
				+ "hash_320 TEXT,"
				+ "duration INTEGER," + "hashValue TEXT,"
				+ "m4aUrl TEXT,"
				+ "mvHashvalue TEXT,"
				+ "mvtrack INTEGER,"
				+ "mvtype INTEGER,"
				+ "bitrate INTEGER," + "extName TEXT,"
				+ "filePath TEXT,"
				+ "parentPath TEXT," + "error INTEGER,"
				+ "netType INTEGER,"
				+ "playCount INTEGER,"
				+ "mime_type TEXT," + "alphabet CHAR(1),"
				+ "is_delete BOOLEAN,"
				+ "playlistid INTEGER,"
				+ "songid INTEGER,"
				+ "fileid INTEGER,"
				+ "playorder INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER,"
				+ "file_pinyin_name TEXT,"
				+ "file_pinyin_name_simple TEXT,"
				+ "file_digit_name TEXT," + "file_digit_name_simple TEXT,"
				+ "downloadStatus INTEGER DEFAULT -1,"
				+ "quality INTEGER DEFAULT -1,"
				+ "sq_hash TEXT,"
				+ "sq_size INTEGER"
				+ " );");

		
		// Offsets are looked up by file path, which the idx_lyroffset_path index created below
		// supports.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_lyr_offsets ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY,"	
				 + "path TEXT,"
				 + "offset INTEGER,"
				 + "ext1 TEXT,"
				 + "ext2 TEXT,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");");	
		
		// songHashValue and countOff are declared here and are also added to older databases by
		// addSongHashValueColumn and upgradeToVersion4.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_download ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY," 
				 + "key TEXT,"
				 + "filePath TEXT,"
				 + "songHashValue TEXT,"
				 + "fileName TEXT,"
				 + "fileSize INTEGER,"
				 + "haveRead INTEGER,"
				 + "mimeType TEXT,"
				 + "state INTEGER,"
				 + "classid INTEGER,"
				 + "ext1 TEXT,"
				 + "ext2 TEXT,"
				 + "ext3 TEXT,"
				 + "ext4 TEXT,"
				 + "ext5 TEXT,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER,"
				 + "countOff INTEGER DEFAULT 0 "
				 + ");");	
		
		// mvIntro is declared here; addMvIntroColumn adds it only to tables created without it.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_mv_download ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY," 
				 + "fileName TEXT,"
				 + "filePath TEXT,"
				 + "mvHash TEXT,"
				 + "singer TEXT,"
				 + "mvIntro TEXT,"
				 + "mvBitrate INTEGER,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_operate ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "type INTEGER,"
				+ "songId INTEGER,"
				+ "localListId INTEGER,"
				+ "serverListId INTEGER,"
				+ "playlistName TEXT,"
				+ "hashValue TEXT,"
				+ "sqHashValue TEXT,"
				+ "h320HashValue TEXT,"
				+ "duration INTEGER,"
				+ "size INTEGER,"
				+ "weight INTEGER," + "bitrate INTEGER," + "displayName TEXT," + "extname TEXT,"
				+ "fileID INTEGER,"
				+ "listVersion INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER,"
				+ "useraccount TEXT,"
				+ "status INTEGER DEFAULT 0"
				+ ");");	
		
		// is_lazy_alarm is declared here; addLazyAlarmColumn adds it to databases upgraded from
		// old versions 1 and 3.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_alarms ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY," 
				 + "hour INTEGER,"
				 + "minutes INTEGER,"
				 + "days_of_week INTEGER,"
				 + "alarm_time INTEGER,"
				 + "enabled INTEGER,"
				 + "vibrate INTEGER,"
				 + "message TEXT,"
				 + "alert TEXT,"
				 + "times INTEGER,"
				 + "interval INTEGER,"
				 + "add_date INTEGER,"
				 + "is_lazy_alarm INTEGER,"
				 + "modified_date INTEGER"
				 + ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_artist_follow ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY,"    
				 + "artist_name TEXT,"
				 + "artist_id INTEGER,"
				 + "artist_img_url TEXT,"
				 + "artist_song_count INTEGER,"
				 + "artist_mv_count INTEGER,"
				 + "artist_album_count INTEGER,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");"); 
		
		db.execSQL("CREATE TABLE IF NOT EXISTS kguou_subscribe ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY,"
				 + "depend_id INTEGER,"
				 + "depend_extend_id INTEGER,"
				 + "title TEXT,"
				 + "list_image_url TEXT,"
				 + "detail_image_url TEXT,"
				 + "depend_type INTEGER,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");"); 

		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_full_screen_avatar ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "artist_name TEXT,"
				+ "author_id INTEGER DEFAULT 0,"
				+ "show_mode INTEGER,"
				+ "last_download_time INTEGER,"
				+ "set_photo_from_user INTEGER,"
				+ "small_avatar_lastDown INTEGER,"
				+ " small_avatar_url TEXT,"
				+ " avatar_down_num INTEGER,"
				+ " set_photo_update_to_720 INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER"
				 + ");");


		// Deleting a playlist row also removes every playlist-entry row whose playlistid equals
		// the deleted row's _id, so callers that delete a playlist need not clear its entries
		// first.
		db.execSQL("CREATE TRIGGER kgplaylist_delete DELETE ON kugou_playlists "
        		 + "BEGIN "
                 + "DELETE from kugou_playlist_songs where " + "playlistid" + "=old." + BaseColumns._ID + ";"
                 + "END;");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_third_download_song ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + "url TEXT,"
                + "file_name TEXT,"
                + "have_read INTEGER,"
                + "total_size INTEGER,"
                +"etag TEXT,"
                +"extend1 TEXT,"
                +"extend2 TEXT,"
                +"extend3 TEXT" +
		");");
		
		 db.execSQL("CREATE TABLE IF NOT EXISTS kugou_application_focus_portion ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + "_type INTEGER,"
                + "visibility INTEGER,"
                + "play_status INTEGER,"
                + "_from INTEGER,"
                + "is_next INTEGER,"
                + "elapse_time BIGINT,"
                + "add_date INTEGER,"
                + "modified_date INTEGER"
                + ");");
				

		 // SQLite can use the leftmost columns of a composite index, so this one serves queries
		 // filtered by filePath alone or by filePath with hashValue, but not a query on hashValue
		 // alone.
		 db.execSQL("CREATE INDEX IF NOT EXISTS "
	                + "idx_kugou_songs_filepath_hashvalue "
	                + "ON kugou_songs ( "
	                + "filePath"
	                + ", "
	                + "hashValue"
	                + ", "
	                + "sorted_index" + " );");

		 db.execSQL("CREATE INDEX IF NOT EXISTS "
	                + "idx_playlist_songs_filepath_hashvalue "
	                + "ON kugou_playlist_songs ( "
	                + "filePath"
	                + ", "
	                + "hashValue" + " );");

	        // Serves lookups by songid, or by songid and playlistid together; a query on
	        // playlistid alone gets no help from this index.
	        db.execSQL("CREATE INDEX IF NOT EXISTS "
	                + "idx_playlist_songs_songid_playlistid "
	                + "ON kugou_playlist_songs ( "
	                + "songid"
	                + ", " + "playlistid" + " );");


	        db.execSQL("CREATE INDEX IF NOT EXISTS "
	                + "idx_lyroffset_path "
	                + "ON kugou_lyr_offsets ( "
	                + "path"
	                + " );");
	        
	        //插入默认列表
	        ContentValues[] values = new ContentValues[3];
	        // Three default playlists are inserted with type 1 and create_type 1, and both
	        // timestamps are set to the current time in milliseconds. Their names come from string
	        // resources and must be non-empty, because the playlist name column has CHECK(name !=
	        // ''). On a freshly created table they get _id 1, 2 and 3 in that order, since INTEGER
	        // PRIMARY KEY assigns the largest rowid plus one.
	        values[0] = new ContentValues(5);
	        values[0].put("name", context.getString(R.string.navigation_my_fav));
	        values[0].put("type", 1);
	        values[0].put("create_type", 1);
	        values[0].put("add_date", System.currentTimeMillis());
	        values[0].put("modified_date", System.currentTimeMillis());
	        values[1] = new ContentValues(5);
	        values[1].put("name", context.getString(R.string.menu_recent));
	        values[1].put("type", 1);
	        values[1].put("create_type", 1);
	        values[1].put("add_date", System.currentTimeMillis());
	        values[1].put("modified_date", System.currentTimeMillis());
			
	        values[2] = new ContentValues(5);
	        values[2].put("name", context.getString(R.string.netlisten_playlist_name));
	        values[2].put("type", 1);
	        values[2].put("create_type", 1);
	        values[2].put("add_date", System.currentTimeMillis());
	        values[2].put("modified_date", System.currentTimeMillis());

	        for (int i = 0; i < values.length; i++) {
	        	db.insert("kugou_playlists",
	        			"name", values[i]);
			}
	}

	/**
	 * Leaves the schema untouched, whatever the two version numbers are.
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int i, int i1) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion is read; newVersion is ignored. Example: from 1, songHashValue and
		// is_lazy_alarm are added, then mvIntro after the switch. From 3, only is_lazy_alarm is
		// added, then mvIntro. From 5, only mvIntro is added. Any other old version, such as 2,
		// returns from the default branch and changes nothing.
		switch (oldVersion) {
		case 1:
			addSongHashValueColumn(db);
			addLazyAlarmColumn(db);
			break;
		case 3:
			addLazyAlarmColumn(db);
			break;
		case 5:
			break;
		default:
			// 其他版本不做升级
			return;
		}	
		// Runs for every case that breaks out of the switch, which is why the default branch uses
		// return rather than break.
		addMvIntroColumn(db);
	}

	//增加是否是懒人闹钟判断的字段
	public void addLazyAlarmColumn(SQLiteDatabase db) {
		// SQLite rejects adding a column that already exists, so the check keeps this step
		// harmless on a database that already has the column.
		if(!columnExists(db, "kugou_alarms", "is_lazy_alarm")){
			db.execSQL("ALTER TABLE kugou_alarms ADD COLUMN "+"is_lazy_alarm"+" INTEGER ");
		}
	}
	
	/**
	 * 看表（kugou_download）中是否已经有songHashValue这个字段了，没有则添加
	 * @param db
	 */
	public void addSongHashValueColumn(SQLiteDatabase db){
		// Called only from the old-version-1 path in onUpgrade.
		if(!columnExists(db, "kugou_download", "songHashValue")){
			db.execSQL("ALTER TABLE kugou_download ADD COLUMN "+"songHashValue"+" TEXT ");
		}
	}
	
	/**
	 * kugou_mv_download表中没有mvIntro字段时补上
	 * @param db
	 */
	public void  addMvIntroColumn(SQLiteDatabase db){
		// Reached after the switch in onUpgrade for old versions 1, 3 and 5.
		if(!columnExists(db, "kugou_mv_download", "mvIntro")){
			db.execSQL("ALTER TABLE kugou_mv_download ADD COLUMN "+"mvIntro"+" TEXT ");
		}
	}
	
	/**
	 * 创建kugou_mv_download表，并补上缺少的字段
	 * @param db
	 */
	public void upgradeToVersion4(SQLiteDatabase db) {
		// Creates the MV download table with the same columns as onCreate, so a database without
		// that table gets mvIntro at once. Four other columns are then added, each only if
		// missing, with the same defaults onCreate declares. SQLite fills existing rows with the
		// DEFAULT value, so for example old playlist entries read downloadStatus as -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS kugou_mv_download ("
				 + BaseColumns._ID + " INTEGER PRIMARY KEY," 
				 + "fileName TEXT,"
				 + "filePath TEXT,"
				 + "mvHash TEXT,"
				 + "singer TEXT,"
				 + "mvIntro TEXT,"
				 + "mvBitrate INTEGER,"
				 + "add_date INTEGER,"
				 + "modified_date INTEGER"
				 + ");");
		if(!columnExists(db, "kugou_download", "countOff")){	
			db.execSQL("ALTER TABLE "+ "kugou_download" +" ADD COLUMN "+"countOff"+" INTEGER DEFAULT 0");
		}
		
		if(!columnExists(db, "kugou_playlists", "status")){	
			db.execSQL("ALTER TABLE "+ "kugou_playlists" +" ADD COLUMN "+"status"+" INTEGER DEFAULT 0");
		}
		
		if(!columnExists(db, "kugou_playlists", "userAccount")){	
			db.execSQL("ALTER TABLE "+ "kugou_playlists" +" ADD COLUMN "+"userAccount"+" TEXT");
		}
		
		if(!columnExists(db, "kugou_playlist_songs", "downloadStatus")){	
			db.execSQL("ALTER TABLE "+ "kugou_playlist_songs" +" ADD COLUMN "+"downloadStatus"+" INTEGER DEFAULT -1");
		}
		
	}

	/**
	 * Runs SELECT * on the table and asks the cursor for the column's index. The result's column
	 * names are known even when the table has no rows, so an empty table still gives a correct
	 * answer. Any exception, such as a missing table, is reported and treated as "column absent",
	 * and the cursor is closed in finally on every path, including both early returns.
	 */
	private boolean columnExists(SQLiteDatabase db, String table, String column) {
		String query = "SELECT * from " + table;
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			if (c != null && c.getColumnIndex(column) >= 0){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}finally{
			if(c != null){
				c.close();
			}
		}

	}

}
