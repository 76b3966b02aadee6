/*
 * Declares the SQLite layout for local file records, plus column-name arrays that mirror it. The
 * file table holds one row per file. file_downloading holds download size, state, URL and temp
 * path keyed by fileid, and file_holder pairs a fileid with a holder type and name. Unless the
 * SwordProxy hook claims the call, createTables runs four statements in order, each guarded by IF
 * NOT EXISTS, so repeating it on an existing database changes nothing. Because existing tables are
 * left untouched, later columns reach older databases only through the FileContract migrations.
 */
package com.zaltatro.common.filemanager;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class FileSchema extends SQLiteHelperBase
{
	/**
	 * A 25-name subset of the file table's columns, listed in the same order as the CREATE TABLE
	 * statement.
	 */
	public static String fileColumns[] = { "fileid", "fileuserkey", "filehash", "filesize", "extname", "filepath", "parentpath", "source", "musicname", "musichash", "qualitytype", "bitrate",
			"duration", "singer", "albumname", "mimetype", "classid", "downloadurl", "file_pinying_name", "file_pinying_name_simple", "file_digit_name", "file_digit_name_simple", "alphabet",
			"addedtime", "lastmotifytime", };
	/**
	 * Lists all 12 columns of file_downloading in declaration order, with _id first.
	 */
	public static String downloadingColumns[] = { "_id", "fileid", "downloadsize", "downloadstate", "downloadurl", "temppath", "filehash", "musichash", "cachekey", "filekey", "filesize", "addtime" };
	/**
	 * Lists the four columns of file_holder in declaration order.
	 */
	public static String holderColumns[] = { "_id", "fileid", "holdertype", "holdername" };

	protected FileSchema()
	{
		// Every argument to the base constructor is null or zero, and the class is abstract, so
		// only a subclass can create an instance.
		super(null, null, null, 0, null);
	}

	public static void createTables(SQLiteDatabase db)
	{
		// If the hook reports isSupported, the whole method returns early and no table or index is
		// created.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(db, null, 507489042145838L).isSupported) {
			return;
		}
		// filehash, musicname and musichash use COLLATE NOCASE, so comparisons on them ignore
		// ASCII case; for example, musichash = 'ABC' matches a stored 'abc'.
		String sqlBuilder = ("CREATE TABLE IF NOT EXISTS file(" +
				"fileid" + " integer PRIMARY KEY AUTOINCREMENT," + "fileuserkey" + " text," + "filehash" + " text"
				+ " COLLATE NOCASE," + "filesize" + " integer" + " DEFAULT 0," + "extname" + " text," + "filepath"
				+ " text," + "parentpath" + " text," + "source" + " text," + "musicname" + " text" + " COLLATE NOCASE,"
				+ "musichash" + " text" + " COLLATE NOCASE," +
				"std_hash_time" + " integer" + " DEFAULT 0," + "qualitytype" + " integer" + " DEFAULT 0," + "bitrate"
				+ " integer" + " DEFAULT 0," + "duration" + " integer" + " DEFAULT 0," + "singer" + " TEXT, "
				+ "songname" + " TEXT, " + "mix_id" + " INTEGER DEFAULT 0, " + "albumname" + " TEXT," + "mimetype"
				+ " TEXT," + "classid" + " integer," + "downloadurl" + " text,"

				+ "file_pinying_name" + " text," + "singer_pinying_name" + " text," + "song_pinying_name" + " text,"
				+ "file_pinying_name_simple" + " text," + "singer_pinying_name_simple" + " text,"
				+ "song_pinying_name_simple" + " text," + "file_digit_name" + " text," + "singer_digit_name" + " text,"
				+ "song_digit_name" + " text," + "file_digit_name_simple" + " text," + "singer_digit_name_simple"
				+ " text," + "song_digit_name_simple" + " text," + "alphabet" + " text," + "addedtime" + " integer,"
				+ "lastmotifytime" + " integer," + "author_id" + " integer," + "thumbnail" + " text,"
				+ "is_form_yueku" + " INTEGER DEFAULT 0," + "crypt_type" + " INTEGER DEFAULT 0,"
				+ "guess_you_like_mark" + " INTEGER DEFAULT -1," + "guess_you_like_bi_string" + " text,"
				+ "free_for_ad" + " INTEGER DEFAULT -1," +
				"audio_type" + " integer, " +
				"local_play_list_info" + " text, " +
				"ztcmark" + " text, " +
				"contentExp" + " text, " +
				"search_kw" + " text, " +
				"volume_gain" + " text, " +
				"mgg_hash" + " text, " +
				"extra_id" + " text, " +
				"class_map_attr0" + " long default 0 , " +
				"ip_map_attr0" + " long default 0 )");
		// For guess_you_like_mark, free_for_ad, crypt_type, std_hash_time and both map_attr0
		// columns, the DEFAULT declared here equals the one the matching FileContract migration
		// adds.
		db.execSQL(sqlBuilder);

		// fileid is NOT NULL but has no foreign-key clause, so SQLite does not enforce that it
		// refers to an existing file.fileid.
		String sql = ("CREATE TABLE IF NOT EXISTS file_downloading "
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "fileid integer NOT NULL,"
				+ "downloadsize integer DEFAULT 0,"
				+ "downloadstate integer DEFAULT 0,"
				+ "downloadurl text,"
				+ "temppath text,"
				+ "filehash text,"
				+ "musichash text,"
				+ "cachekey text,"
				+ "filekey text,"
				+ "filesize integer,"
				+ "addtime integer" + "  DEFAULT 0" + ")");
		db.execSQL(sql);

		// All three data columns are NOT NULL, so an insert that omits fileid, holdertype or
		// holdername fails.
		sql = ("CREATE TABLE IF NOT EXISTS file_holder (" + "_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "fileid integer NOT NULL," + "holdertype integer NOT NULL," + "holdername text NOT NULL" +
				  ")");
		db.execSQL(sql);

		// The index must come after the file table exists; on a new database, creating it first
		// would fail on the missing table.
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_kugou_file_hashvalue_filepath "
				+ "ON file ( musichash,musichash,file_pinying_name);");
	}

}
