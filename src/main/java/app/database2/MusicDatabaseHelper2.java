/*
 * Creates and migrates an SQLite schema for songs, playlists and their songs, channels, play
 * records, lyric offsets, downloads, playlist operations, alarms, followed artists, subscriptions
 * and avatar settings. onCreate builds every table, one delete trigger, four indexes and three
 * seed playlists in a new file. onUpgrade brings version 1 or 2 files forward by letting its
 * switch cases fall through in order. columnExists and addMissingColumns add a column only where
 * the table lacks it. The stored Context supplies localized playlist names at both create and
 * upgrade time.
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
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

public class MusicDatabaseHelper2 extends SQLiteHelperBase implements
		 DatabaseInterface {

	/**
	 * Current schema version. A file stored at 1 runs both upgrade steps, a file at 2 runs only
	 * the second, and any other older value runs neither.
	 */
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * Kept for resource lookups: onCreate uses it for the three seed playlist names, and the
	 * version 2 step uses it to rename playlist _id 1.
	 */
	private Context context ;
	
	/**
	 * Passes the fixed database file name, a null fourth argument, DATABASE_VERSION and a fresh
	 * DatabaseConfig to the wrapper base before storing the context.
	 */
	public MusicDatabaseHelper2(Context context) {
		super(context, "kugou_music_phone.db", null, DATABASE_VERSION,DatabaseConfig.create());
		this.context = context;
	}

	/**
	 * Builds the full current schema, then the trigger, the indexes and the seed rows. The trigger
	 * and indexes refer to kugou_playlists and kugou_playlist_songs, so those tables must exist
	 * before them.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Song table. Columns declared with DEFAULT (mix_id 0, quality -1, accompaniment_id 0,
		// origin_is_accompany 0) get that value when an insert omits them; every other column is
		// left NULL.
		String songTableSql = "CREATE TABLE IF NOT EXISTS kugou_songs"
				+ " (_id INTEGER PRIMARY KEY," + "sid INTEGER,"
				+ "type INTEGER," + "display_name TEXT," + "trackName TEXT,"
				+ "albumName TEXT," + "album_id INTEGER,"
				+ "track_id INTEGER," + "artistName TEXT," + "genre TEXT,"
				+ "artist_id INTEGER," + "size INTEGER," 
				
				        + "m4a_size INTEGER," + "m4a_hash TEXT," + "size_320 INTEGER,"  + "hash_320 TEXT," +

				"duration INTEGER," + "hashValue TEXT," 
				
				+ "m4aUrl TEXT," + "mvHashvalue TEXT," + "mvtrack INTEGER,"
				+ "mvtype INTEGER,"  + "mv_match_time INTEGER," +  "bitrate INTEGER," 
				
				+ "extName TEXT," + "filePath TEXT," + "parentPath TEXT,"
				+ "error INTEGER," + "netType INTEGER," + "playCount INTEGER,"
				+ "mime_type TEXT," + "alphabet CHAR(1),"
				+ "is_delete BOOLEAN,"
				+ "add_date INTEGER," 
				+ "mix_id INTEGER DEFAULT 0,"
				+ "modified_date INTEGER,"
				+ "sorted_index FLOAT," + "file_pinyin_name TEXT,"
				+ "file_pinyin_name_simple TEXT," + "file_digit_name TEXT,"
				+ "file_digit_name_simple TEXT,"
				+ "quality INTEGER DEFAULT -1," 
				
				+ "sq_hash TEXT,"
				+ "sq_size INTEGER,"
				+ "accompaniment_hash TEXT,"
				+ "accompaniment_time INTEGER,"
				
				+ "accompaniment_id INTEGER DEFAULT 0,"
				
				+ "origin_is_accompany INTEGER DEFAULT 0,"
				
				+ "author_id INTEGER,"
				
				+ "flag INTEGER"
				+ " );";
		database.execSQL(songTableSql);

		// Playlist table. CHECK(name != '') rejects an empty-string name, but a NULL name passes,
		// since SQLite treats a NULL check result as satisfied.
		String playListTable = "CREATE TABLE IF NOT EXISTS kugou_playlists"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "global_id TEXT,"
				+ "owner_global_id TEXT,"
				+ "multi_periods INTEGER,"
				+ "name TEXT CHECK( name != '' )," + "type INTEGER,"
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
				+ "list_fav_version INTEGER DEFAULT 0);";

		database.execSQL(playListTable);

			// Channel list table. Here fmname, classname, isnew, imageurl, offset and value1 to
			// value3 carry the same not-empty-string check, so an insert with '' in any of them
			// fails while NULL is accepted.
			String channelListTable = "CREATE TABLE IF NOT EXISTS kugou_channellists"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "fmid INTEGER,"
					+ "fmname TEXT CHECK( fmname != '' )," + "classid INTEGER,"
					+ "classname TEXT CHECK( classname != '' ),"
					+ "history INTEGER,"
					+ "fmtype INTEGER,"
					+ "isnew TEXT CHECK( isnew != '' ),"
					+ "imageurl TEXT CHECK( imageurl != '' ),"
					+ "bannerurl TEXT ,"
					+ "offset TEXT CHECK( offset != '' )," 
					
					+ "fmorder INTEGER,"
					+ "hashvalue CHAR(32)," + "m4a_hash TEXT,"
					+ "size_320 INTEGER,"  + "hash_320 TEXT,"
					+ "m4aurl TEXT,"
					+ "displayname CHAR(256),"
					+ "trackname CHAR(256)," + "artistname CHAR(100),"
					+ "extname CHAR(10),"
					+ "duration INTEGER,"
					+ "bitrate INTEGER,"
					+ "value1 TEXT CHECK( value1 != '' )," + "value2 TEXT CHECK( value2 != '' ),"
					+ "value3 TEXT CHECK( value3 != '' ),"
					+ "add_date INTEGER,"
					+ "modified_date INTEGER,"
					+ "parentId TEXT);";
			database.execSQL(channelListTable);

			// Play record table keyed by audioid and type, with position and duration stored as
			// plain integers and three free text slots.
			String channelLocalInsertTable = "CREATE TABLE IF NOT EXISTS kugou_play_record"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "audioid INTEGER,"
					+ "type INTEGER," + "position INTEGER,"
					+ "duration INTEGER," + "ext1 TEXT," + "ext2 TEXT,"
					+ "ext3 TEXT,"
					+ "add_date INTEGER,"
					+ "modified_date INTEGER);";
			database.execSQL(channelLocalInsertTable);

		// 歌单歌曲表
		String playListSongsTable = "CREATE TABLE IF NOT EXISTS kugou_playlist_songs"
        + " (_id INTEGER PRIMARY KEY,"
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

        + "m4a_size INTEGER,"  + "m4a_hash TEXT,"  + "size_320 INTEGER,"  + "hash_320 TEXT,"

        + "duration INTEGER,"
        + "hashValue TEXT,"
        + "m4aUrl TEXT,"
        + "mvHashvalue TEXT,"
        + "mvtrack INTEGER,"
        + "mvtype INTEGER,"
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
        + "playlistid INTEGER,"
        + "songid INTEGER,"
        + "fileid INTEGER,"
        + "playorder INTEGER,"
        + "add_date INTEGER,"
        + "modified_date INTEGER,"

        + "file_pinyin_name TEXT,"
        + "file_pinyin_name_simple TEXT,"
        + "file_digit_name TEXT,"
        + "file_digit_name_simple TEXT,"
        + "downloadStatus INTEGER DEFAULT -1,"

        + "quality INTEGER DEFAULT -1,"

        + "sq_hash TEXT,"
        + "sq_size INTEGER"
        + " );";
		// Playlist song rows repeat the song columns and add playlistid, songid, fileid and
		// playorder. The delete trigger and two indexes below depend on playlistid and songid.
		database.execSQL(playListSongsTable);

			// Lyric offset table. The idx_lyroffset_path index created below covers lookups by
			// path.
			String lrcTableSql = "CREATE TABLE IF NOT EXISTS kugou_lyr_offsets"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "path TEXT,"
					+ "offset INTEGER,"
					+ "ext1 TEXT,"
					+ "ext2 TEXT,"
					+ "add_date INTEGER,"
					+ "modified_date INTEGER);";
			database.execSQL(lrcTableSql);

			// Download table. countOff defaults to 0; the five ext columns are untyped free text.
			String downloadTableSql = "CREATE TABLE IF NOT EXISTS kugou_download"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "key TEXT," + "filePath TEXT," + "songHashValue TEXT,"
					+ "fileName TEXT," + "fileSize INTEGER,"
					+ "haveRead INTEGER," + "mimeType TEXT," + "state INTEGER,"
					+ "classid INTEGER,"
					+ "ext1 TEXT," + "ext2 TEXT," + "ext3 TEXT," + "ext4 TEXT,"
					+ "ext5 TEXT,"
					+ "add_date INTEGER,"
					+ "modified_date INTEGER,"
					+ "countOff INTEGER DEFAULT 0 " + ");"; 
			database.execSQL(downloadTableSql);
			
			// MV download table. mvBitrate is declared here for new files, and addMissingColumns
			// adds it with DEFAULT 0 to older files.
			String mvDownloadTableSql = "CREATE TABLE IF NOT EXISTS kugou_mv_download"
									+ " (_id INTEGER PRIMARY KEY,"
									+ "fileName TEXT," + "filePath TEXT," 
									+ "mvHash TEXT" 
									+ ","
									+ "singer TEXT," 
									+ "mvIntro TEXT," 
									+ "mvBitrate INTEGER,"
									+ "add_date INTEGER," 
									+ "modified_date INTEGER"							
									+ ");";
			database.execSQL(mvDownloadTableSql);
			

		// The same definition appears in the version 2 upgrade step. Both copies must match so new
		// and upgraded files end up with the same columns.
		String operateTable = "CREATE TABLE IF NOT EXISTS kugou_playlist_operate"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "type INTEGER,"
				+ "songId INTEGER,"
				+ "localListId INTEGER,"
				+ "serverListId INTEGER," + "playlistName TEXT,"
				+ "hashValue TEXT," + "sqHashValue TEXT," + "h320HashValue TEXT,"
				+ "duration INTEGER,"
				+ "size INTEGER,"
				+ "weight INTEGER," + "bitrate INTEGER,"
				+ "displayName TEXT," + "extname TEXT," + "fileID INTEGER,"
				+ "listVersion INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER,"
				+ "useraccount TEXT,"
				+ "status INTEGER DEFAULT 0"
				+ ");";
		database.execSQL(operateTable);

		// Also repeated in the version 2 upgrade step. days_of_week and the other fields are
		// stored as plain integers with no defaults.
		String alarmTable = "CREATE TABLE IF NOT EXISTS kugou_alarms"
				+ " (_id INTEGER PRIMARY KEY," + "hour INTEGER,"
				+ "minutes INTEGER," + "days_of_week INTEGER,"
				+ "alarm_time INTEGER," + "enabled INTEGER,"
				+ "vibrate INTEGER," + "message TEXT," + "alert TEXT,"
				+ "times INTEGER," + "interval INTEGER,"
				+ "add_date INTEGER," + "is_lazy_alarm INTEGER,"
				+ "modified_date INTEGER);";
		database.execSQL(alarmTable);

		// 艺术家收藏
		String artist_collect = "CREATE TABLE IF NOT EXISTS kugou_artist_follow"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "artist_name TEXT,"
				+ "artist_id INTEGER,"
				+ "artist_img_url TEXT,"
				+ "artist_song_count INTEGER,"
				+ "artist_mv_count INTEGER,"
				+ "artist_album_count INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER"
				+ ");";
		// Followed-artist table, also created by the version 2 upgrade step with an identical
		// column list.
		database.execSQL(artist_collect);

		// 订阅
		String kgSubscribe = "CREATE TABLE IF NOT EXISTS kguou_subscribe"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "depend_id INTEGER,"
				+ "depend_extend_id INTEGER,"
				+ "title TEXT,"
				+ "list_image_url TEXT,"
				+ "detail_image_url TEXT,"
				+ "depend_type INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER"
				+ ");";
		// The table name is kguou_subscribe as written. Any query against it must use that exact
		// spelling.
		database.execSQL(kgSubscribe);
		
		//全屏展示
		String fullAvatarTable = "CREATE TABLE IF NOT EXISTS kugou_full_screen_avatar"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "artist_name TEXT,"
				+ "author_id INTEGER DEFAULT 0,"
				+ "show_mode INTEGER,"
				+ "last_download_time INTEGER,"
				+ "set_photo_from_user INTEGER,"
				+ "small_avatar_lastDown INTEGER, "
				+ "small_avatar_url TEXT, "
				+ "avatar_down_num INTEGER, "
				+ "set_photo_update_to_720 INTEGER,"
				+ "add_date INTEGER,"
				+ "modified_date INTEGER"
		+ ");"; 
		// Avatar table. Only author_id has a default (0); the other flags and timestamps are NULL
		// unless set.
		database.execSQL(fullAvatarTable);

		// Deleting a playlist row also deletes every playlist song row whose playlistid equals the
		// deleted _id. Callers therefore never clear a playlist's songs by hand before removing
		// it.
		String deletePlaylist = 
				"CREATE TRIGGER kgplaylist_delete DELETE ON kugou_playlists "
						+ "BEGIN DELETE from kugou_playlist_songs where playlistid=old._id;"
						+ "END;";
		database.execSQL(deletePlaylist);

		// Column order (filePath, hashValue, sorted_index) lets this index serve lookups on
		// filePath alone or on filePath plus hashValue, not on hashValue alone.
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_kugou_songs_filepath_hashvalue ON kugou_songs ( filePath, hashValue, sorted_index );");
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_playlist_songs_filepath_hashvalue ON kugou_playlist_songs ( filePath, hashValue );");
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_playlist_songs_songid_playlistid ON kugou_playlist_songs ( songid, playlistid );");
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_lyroffset_path ON kugou_lyr_offsets ( path );");

		// Three fixed seed playlists, each with type 1, create_type 1 and both dates set to the
		// current millisecond time. Only the localized name differs.
		ContentValues[] values = new ContentValues[3];
		int i = 0;

		values[i] = new ContentValues(5);
		values[i].put("name", context.getString(R.string.navigation_my_fav));
		values[i].put("type", 1);
		values[i].put("create_type", 1);
		values[i].put("add_date", System.currentTimeMillis());
		values[i].put("modified_date", System.currentTimeMillis());
		i++;

		values[i] = new ContentValues(5);
		values[i].put("name", context.getString(R.string.menu_recent));
		values[i].put("type", 1);
		values[i].put("create_type", 1);
		values[i].put("add_date", System.currentTimeMillis());
		values[i].put("modified_date", System.currentTimeMillis());
		i++;

		values[i] = new ContentValues(5);
		values[i].put("name",
				context.getString(R.string.netlisten_playlist_name));
		values[i].put("type", 1);
		values[i].put("create_type", 1);
		values[i].put("add_date", System.currentTimeMillis());
		values[i].put("modified_date", System.currentTimeMillis());

		// Inserted in this order into an empty table, the rows get _id 1, 2 and 3. The version 2
		// upgrade step relies on _id 1 being the first of these. "name" is passed as the
		// null-column argument of insert.
		database.insert("kugou_playlists", "name", values[0]);
		database.insert("kugou_playlists", "name", values[1]);
		database.insert("kugou_playlists", "name", values[2]);
	}
	/**
	* 判断给定的表名中是否包含指定的字段列。 
	*/  
	private boolean columnExists(SQLiteDatabase database, String tableName,
			String columnName) {
		// SELECT * gives a cursor whose column set comes from the table definition even when the
		// table has no rows, so an empty table is still checked correctly.
		String sql = "SELECT * from " + tableName;
		Cursor c = null;
		try {
			c = database.rawQuery(sql, null);
			// getColumnIndex returns -1 for an absent column. For example, looking up quality on a
			// table without it returns false.
			if (c != null && c.getColumnIndex(columnName) >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any query failure, such as a table that does not exist, is logged and reported as a
			// missing column. The caller then issues an ALTER TABLE for it.
			DebugLog.reportException(e);
			return false;
		} finally {
			// Closed in finally so the cursor is released on the true, false and exception paths
			// alike.
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * Each ALTER runs only when the column is absent, so repeating this on a partly migrated file
	 * adds nothing twice. The defaults match the onCreate definitions, -1 for quality and 0 for
	 * mvBitrate.
	 */
	private void addMissingColumns(SQLiteDatabase database){
		if (!columnExists(database, "kugou_songs", "quality")) {
			database.execSQL("ALTER TABLE kugou_songs ADD COLUMN quality INTEGER DEFAULT -1");
		}
		if (!columnExists(database, "kugou_playlist_songs", "quality")) {
			database.execSQL("ALTER TABLE kugou_playlist_songs ADD COLUMN quality INTEGER DEFAULT -1");
		}
		if (!columnExists(database, "kugou_mv_download", "mvBitrate")) {
			database.execSQL("ALTER TABLE kugou_mv_download ADD COLUMN mvBitrate INTEGER DEFAULT 0");
		}
	}
	
	/**
	 * Steps from oldVersion toward DATABASE_VERSION. newVersion is not read; the path depends only
	 * on oldVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		
		// No case ends in break, so case 1 runs its step and then continues into case 2. A version
		// 1 file therefore gets both steps in order.
		switch (oldVersion) {
		case 1:
		    try {
				addMissingColumns(database);
			} catch (Exception e) {
				DebugLog.reportException(e);
				// If adding columns fails, the method returns at once and the version 2 step is
				// not run for this file.
				return;
			}
		case 2:
		    try {
		    	// 添加
		    	String operateTable = "CREATE TABLE IF NOT EXISTS kugou_playlist_operate"
						+ " (_id INTEGER PRIMARY KEY,"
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
						+ "weight INTEGER," + "bitrate INTEGER,"
						+ "displayName TEXT," + "extname TEXT," + "fileID INTEGER,"
						+ "listVersion INTEGER,"
						+ "add_date INTEGER,"
						+ "modified_date INTEGER," + "useraccount TEXT,"
						+ "status INTEGER DEFAULT 0"
						+ ");";
				database.execSQL(operateTable);
				// Renames playlist _id 1 to the current localized favorites name. The name is
				// concatenated into the SQL text inside single quotes.
				database.execSQL("update kugou_playlists set name='"+ context.getString(R.string.navigation_my_fav) +"' where _id = " + 1);
				
				String alarmTable = "CREATE TABLE IF NOT EXISTS kugou_alarms"
					+ " (_id INTEGER PRIMARY KEY," + "hour INTEGER,"
					+ "minutes INTEGER," + "days_of_week INTEGER,"
					+ "alarm_time INTEGER," + "enabled INTEGER,"
					+ "vibrate INTEGER," + "message TEXT," + "alert TEXT,"
					+ "times INTEGER," + "interval INTEGER,"
					+ "add_date INTEGER," + "is_lazy_alarm INTEGER,"
					+ "modified_date INTEGER);";
				database.execSQL(alarmTable);

				// 艺术家收藏
				String artist_collect = "CREATE TABLE IF NOT EXISTS kugou_artist_follow"
						+ " (_id INTEGER PRIMARY KEY,"
						+ "artist_name TEXT,"
						+ "artist_id INTEGER,"
						+ "artist_img_url TEXT,"
						+ "artist_song_count INTEGER,"
						+ "artist_mv_count INTEGER,"
						+ "artist_album_count INTEGER,"
						+ "add_date INTEGER,"
						+ "modified_date INTEGER"
						+ ");";
				database.execSQL(artist_collect);
				//去除触发器！！
				database.execSQL("DROP TRIGGER kgsong_delete;");
		    }catch (Exception e) {
				// A failure here is logged and not rethrown. Statements after the failing one in
				// this block are skipped, and the method still returns normally.
				DebugLog.reportException(e);
			}
		    // Reached after case 2 and for any other oldVersion. It does nothing more.
		    default:
		    	
		}

	}

	
	/**
	 * The body is empty, so opening a file with a higher stored version changes nothing in its
	 * schema.
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
