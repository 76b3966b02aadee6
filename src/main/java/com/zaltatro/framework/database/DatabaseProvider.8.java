package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import provider.BaseContentProvider;

/**
 * Content provider that maps each matched URI code to one SQLite table. Most tables come in a pair
 * of codes: one for the whole table and one for a single row, where the row id is the last URI
 * segment and is added to the selection. Codes 28 and 29 do not query a table; they begin and end
 * a transaction.
 */
public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface {

	/**
	 * Built with -1 as the no-match value, so a URI that fits no pattern yields -1. That value has
	 * no case in query3 and ends in its IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);
	private static long lastTime;
	/**
	 * Source of the database for every table query in query3 and for rawQuery2. It must be set
	 * before either is called.
	 */
	private DatabaseHelperV7 dbHelper;
	/**
	 * Only the transaction codes 28 and 29 use this field; the table queries fetch their own
	 * database from dbHelper. It starts null, so it has to be assigned before either code is
	 * queried, or that call throws NullPointerException.
	 */
	private SQLiteDatabase database = null;

	private static class NamedFlag {
		String name;
		boolean flag;
	}

	/**
	 * Resolves the URI to a table, narrows single-row URIs by _id, fills in a default sort order
	 * for a few tables, then runs the query. Returns null for the transaction codes 28 and 29, so
	 * callers must check for null before using the result. Throws IllegalArgumentException for any
	 * code without a case. The caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor query3(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Every case that breaks out of the switch assigns this. The others return or throw, so it
		// is never null at the query below.
		String table=null;
		// Matched once here. The default branch matches again only to build its message.
		int uriCode=uriMatcher.match(uri);
		// Case labels are not in numeric order and new ones can go anywhere. Each code may appear
		// only once, since a duplicate label does not compile.
		switch (uriCode) {
			//表格1:full_screen_avatar_cache_table
            case 22:
                table = "kugou_full_screen_avatar";
                // TextUtils.isEmpty treats null and "" alike, so both get the default. With no
                // direction given SQLite sorts ascending, so the oldest add_date comes first.
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "add_date";
                }
                break;
			case 23:
				table = "kugou_full_screen_avatar";
                // ContentUris.parseId reads the last path segment as a long, and a segment that is
                // not a number throws NumberFormatException. The id is joined after the caller's
                // selection with AND. For example, selection "name=?" on a URI ending in /5
                // becomes "name=? AND _id=5". The caller's text is not wrapped in parentheses, and
                // AND binds tighter than OR, so "a=1 OR b=2" becomes "a=1 OR (b=2 AND _id=5)". A
                // caller passing OR must bracket it. The id is written into the text rather than
                // bound, so selectionArgs pass through unchanged and still match the caller's ?
                // placeholders.
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "add_date";
                }
				break;

			//表格2:kugou_channellists
            case 20:
                table = "kugou_channellists";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 21:
                table = "kugou_channellists";
                // Locals declared in one case stay in scope for the rest of the switch block. That
                // is why where1, where2 and where3 each need their own name; reusing one would not
                // compile.
                String where1 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where1 : selection + " AND " + where1;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 26:
                table = "kugou_mv_download";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 27:
                table = "kugou_mv_download";
                String where2 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where2 : selection + " AND " + where2;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 24:
                table = "kugou_lyr_offsets";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 25:
                table = "kugou_lyr_offsets";
                String where3 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where3 : selection + " AND " + where3;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
			// From here on no default sort is filled in. With an empty sortOrder these tables
			// return rows in whatever order SQLite yields.
			case 36:
				table = "lyriclist";
				break;
			case 37:
				table = "lyriclist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 30:
				table = "music_hunter_record";
				break;
            case 180:
                table = "audio_book_novel_album";
                break;
			case 31:
				table = "music_hunter_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
            case 178:
                table = "audio_book_novel_book";
                break;
            case 181:
                table = "audio_book_novel_album";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 182:
                table = "albumexposurecount";
                break;
            case 183:
                table = "albumexposurecount";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 184:
                table = "audio_book_count_album";
                break;
            case 185:
                table = "audio_book_count_album";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
			case 32:
				table = "localalbum";
				break;
			case 33:
				table = "localalbum";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 34:
				table = "toptenthousand";
				break;
			case 35:
				table = "toptenthousand";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 28:
				// Returns before the query, so no cursor is produced. The matching end is code 29.
				// Both act on the database field, not on the database from dbHelper that the table
				// queries below use.
				database.beginTransaction();
				return null;
			case 29:
				database.endTransaction();
				return null;
			case 1:
				table = "kugou_songs";
				break;
			case 2:
				table = "kugou_songs";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 3:
				table = "kugou_playlists";
				break;
			case 4:
				table = "kugou_playlists";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 5:
				table = "recentplay";
				break;
			case 6:
				table = "recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 7:
				table = "playlistsong";
				break;
			case 8:
				table = "playlistsong";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 9:
				table = "listencache";
				break;
			case 10:
				table = "listencache";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 11:
				table = "downloadtask";
				break;
			case 12:
				table = "downloadtask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 13:
				table = "localmusic";
				break;
			case 14:
				table = "localmusic";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 15:
				table = "kugou_playlist_operate";
				break;
			case 16:
				table = "kugou_playlist_operate";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 38:
				table = "mvinfo";
				break;
			case 39:
				table = "mvinfo";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 40:
				table = "errormusic";
				break;
			case 41:
				table = "errormusic";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 42:
				table = "player_cd_ad";
				break;
			case 43:
				table = "player_cd_ad";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 44:
				table = "recentplaylist";
				break;
			case 45:
				table = "recentplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 46:
				table = "ugctask";
				break;
			case 47:
				table = "ugctask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 48:
				table = "audioclimax";
				break;
			case 49:
				table = "audioclimax";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 50:
				table = "authorid";
				break;
			case 51:
				table = "authorid";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 52:
				table = "author_info";
				break;
			case 53:
				table = "author_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 54:
				table = "mv_recent";
				break;
			case 55:
				table = "mv_recent";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 56:
				table = "album_avatar";
				break;
			case 57:
				table = "album_avatar";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 58:
				table = "recent_play_statistics";
				break;
			case 59:
				table = "recent_play_statistics";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 60:
				table = "localmusic_fee_status";
				break;
			case 61:
				table = "localmusic_fee_status";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 62:
				table = "personal_fm_setting_song_after_896";
				break;
			case 63:
				table = "personal_fm_setting_song_after_896";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 64:
				table = "musiczone";
				break;
			case 65:
				table = "musiczone";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 66:
				table = "valid_local_recentplay";
				break;
			case 67:
				table = "valid_local_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 68:
				table = "lyricscanstatus";
				break;
			case 69:
				table = "lyricscanstatus";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 70:
				table = "musiczone_recommend";
				break;
			case 71:
				table = "musiczone_recommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 72:
				table = "searchh5dao";
				break;
			case 73:
				table = "searchh5dao";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 74:
				table = "music_cloud";
				break;
			case 75:
				table = "music_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 76:
				table = "fxavailablesongs";
				break;
			case 77:
				table = "fxavailablesongs";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 78:
				table = "personalrecommend";
				break;
			case 79:
				table = "personalrecommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 80:
				table = "personalrecommendsong";
				break;
			case 81:
				table = "personalrecommendsong";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 82:
				table = "fee_listen_part";
				break;
			case 83:
				table = "fee_listen_part";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 84:
				// The table name comes from AudioBookSelreTraProfile.TABLE_NAME rather than a
				// literal, so changing that constant changes which table codes 84 and 85 read.
				table = AudioBookSelreTraProfile.TABLE_NAME;
				break;
			case 85:
				table = AudioBookSelreTraProfile.TABLE_NAME;
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 86:
				table = "intelligent_match";
				break;
			case 87:
				table = "intelligent_match";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 88:
				table = "blue_ad";
				break;
			case 89:
				table = "blue_ad";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 90:
				table = "localfolder";
				break;
			case 91:
				table = "localfolder";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 92:
				table = "program_follow_list";
				break;
			case 93:
				table = "program_follow_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 94:
				table = "short_video_history";
				break;
			case 95:
				table = "short_video_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 96:
				table = "cpm_dialog_history";
				break;
			case 97:
				table = "cpm_dialog_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 98:
				table = "program_recentplay";
				break;
			case 99:
				table = "program_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 100:
				table = "program_chapter_info";
				break;
			case 101:
				table = "program_chapter_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 102:
				table = "searchrecommend";
				break;
			case 103:
				table = "searchrecommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 104:
				table = "searchhistory";
				break;
			case 105:
				table = "searchhistory";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 106:
				table = "music_zone_cache";
				break;
			case 107:
				table = "music_zone_cache";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 108:
				table = "splash_show_log";
				break;
			case 109:
				table = "splash_show_log";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 110:
				table = "fee_cache_expiration";
				break;
			case 111:
				table = "fee_cache_expiration";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 112:
				table = "online_horn";
				break;
			case 113:
				table = "online_horn";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 114:
				table = "download_font";
				break;
			case 115:
				table = "download_font";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 116:
				table = "task_sys_info";
				break;
			case 117:
				table = "task_sys_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 118:
				table = "program_localaudio";
				break;
			case 119:
				table = "program_localaudio";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 120:
				table = "program_info_list";
				break;
			case 121:
				table = "program_info_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 122:
				table = "singershare";
				break;
			case 123:
				table = "singershare";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 124:
				table = "collect_special_play";
				break;
			case 125:
				table = "collect_special_play";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 126:
				table = "program_fee_status";
				break;
			case 127:
				table = "program_fee_status";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 128:
				table = "shortvideored";
				break;
			case 129:
				table = "shortvideored";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 130:
				table = "localplaylist";
				break;
			case 131:
				table = "localplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 132:
				table = "localfileplaylist";
				break;
			case 133:
				table = "localfileplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 134:
				table = "video_rec_statis";
				break;
			case 135:
				table = "video_rec_statis";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 136:
				table = "zhuangji_ad_show_log";
				break;
			case 137:
				table = "zhuangji_ad_show_log";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 138:
				table = "zh_convert";
				break;
			case 139:
				table = "zh_convert";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 140:
				table = "short_video_rec_statis";
				break;
			case 141:
				table = "short_video_rec_statis";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 142:
				table = "radio_music_recentplay";
				break;
			case 143:
				table = "radio_music_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 144:
				table = "limit_time_task";
				break;
			case 145:
				table = "limit_time_task";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 146:
				table = "singer_info";
				break;
			case 147:
				table = "singer_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 148:
				table = "follow_task_singer";
				break;
			case 149:
				table = "follow_task_singer";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 152:
				table = "soldevio";
				break;
			case 153:
				table = "soldevio";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 154:
				table = "ai_read_record";
				break;
			case 155:
				table = "ai_read_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 156:
				table = "svccplayrate";
				break;
			case 157:
				table = "svccplayrate";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 158:
				table = "link_identify_paste_record";
				break;
			case 159:
				table = "link_identify_paste_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 160:
				table = "program_tags_info";
				break;
			case 161:
				table = "program_tags_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 162:
				table = "free_listen_record";
				break;
			case 163:
				table = "free_listen_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 164:
				table = "ScenePlaylists";
				break;
			case 165:
				table = "ScenePlaylists";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 166:
				table = "free_listen_special_record";
				break;
			case 167:
				table = "free_listen_special_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 168:
				table = "program_recommend_play_complete";
				break;
			case 169:
				table = "program_recommend_play_complete";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 170:
				table = "svccunlikevideo";
				break;
			case 171:
				table = "svccunlikevideo";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 172:
				table = "hot_radio_expose_record";
				break;
			case 173:
				table = "hot_radio_expose_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 174:
				table = "sharestatistics";
				break;
			case 175:
				table = "sharestatistics";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 176:
				table = "child_playlist";
				break;
			case 177:
				table = "child_playlist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 186:
				table = "vipSong_play_record";
				break;
			case 187:
				table = "vipSong_play_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 188:
				table = "recent_listen";
				break;
			case 189:
				table = "recent_listen";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 190:
				table = "novel_book_buy";
				break;
			case 191:
				table = "novel_book_buy";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 192:
				table = "history_cloud";
				break;
			case 193:
				table = "history_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 194:
				table = "history_cloud_tmp";
				break;
			case 195:
				table = "history_cloud_tmp";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 196:
				table = "record_audio_draft";
				break;
			case 197:
				table = "record_audio_draft";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 198:
				table = "lyric_producer";
				break;
			case 199:
				table = "lyric_producer";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 200:
				table = "singer_photo_album";
				break;
			case 201:
				table = "singer_photo_album";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 202:
				table = "user_status_info";
				break;
			case 203:
				table = "user_status_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 204:
				table = "my_fav_history";
				break;
			case 205:
				table = "my_fav_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 206:
				table = "sound_effect";
				break;
			case 207:
				table = "sound_effect";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 210:
				table = "program_positive_play_visible";
				break;
			case 211:
				table = "program_positive_play_visible";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 212:
				table = "history_iot_cloud";
				break;
			case 213:
				table = "history_iot_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 214:
				table = "novel_book_info_local";
				break;
			case 215:
				table = "novel_book_info_local";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 216:
				table = "novel_book_download";
				break;
			case 217:
				table = "novel_book_download";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 218:
				table = "novel_downloadtask";
				break;
			case 219:
				table = "novel_downloadtask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 220:
				table = "vip_song_collection";
				break;
			case 221:
				table = "vip_song_collection";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 222:
				table = "album_multi_cover";
				break;
			case 223:
				table = "album_multi_cover";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 224:
				table = "song_author_link";
				break;
			case 225:
				table = "song_author_link";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 226:
				table = "local_author";
				break;
			case 227:
				table = "local_author";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 228:
				table = "my_bought_song";
				break;
			case 229:
				table = "my_bought_song";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 230:
				table = "ate_expose_record";
				break;
			case 231:
				table = "ate_expose_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 232:
				table = "song_avatar";
				break;
			case 233:
				table = "song_avatar";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 234:
				table = "fav_music_extend";
				break;
			case 235:
				table = "fav_music_extend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 236:
				table = "history_snapshot";
				break;
			case 237:
				table = "history_snapshot";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 238:
				table = "user_recent_search";
				break;
			case 239:
				table = "user_recent_search";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 240:
				table = "listen_song_record";
				break;
			case 241:
				table = "listen_song_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 242:
				table = "listen_song_record_device";
				break;
			case 243:
				table = "listen_song_record_device";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 244:
				table = "end_play";
				break;
			case 245:
				table = "end_play";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 246:
				table = "my_recycle_bin_song";
				break;
			case 247:
				table = "my_recycle_bin_song";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 248:
				table = "ai_magic_play_list";
				break;
			case 249:
				table = "ai_magic_play_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 250:
				table = "play_count_v2";
				break;
			case 251:
				table = "play_count_v2";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 252:
				table = "global_special_play_list";
				break;
			case 253:
				table = "global_special_play_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 254:
				table = "lbook_audio_album";
				break;
			case 255:
				table = "lbook_audio_album";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 256:
				table = "fee_kubi_buy_info_tab";
				break;
			case 257:
				table = "fee_kubi_buy_info_tab";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 258:
				table = "pending_file";
				break;
			case 259:
				table = "pending_file";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 260:
				table = "playlist_local_sound";
				break;
			case 261:
				table = "playlist_local_sound";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 262:
				table = "fee_limited_listen_song_ab";
				break;
			case 263:
				table = "fee_limited_listen_song_ab";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 264:
				table = "ai_change_voice_clip";
				break;
			case 265:
				table = "ai_change_voice_clip";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 266:
				table = "ai_voice_opus";
				break;
			case 267:
				table = "ai_voice_opus";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 268:
				table = "song_cache_ext";
				break;
			case 269:
				table = "song_cache_ext";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			// Reached by -1 for an unmatched URI and by any matched code with no case above, such
			// as 0, 17 to 19, 150, 151, 179, 208, 209 and anything above 269. The second match
			// call returns the same code as uriCode, so the message shows the value that fell
			// through.
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri + " matcher" + uriMatcher.match(uri));
		}
		// Fetched from dbHelper on every call, even for reads. groupBy and having are always null,
		// so this path never groups rows.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Cursor cursor=db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	/**
	 * Runs the caller's SQL as given, with selectionArgs bound to its ? placeholders in order. No
	 * URI matching, table mapping, id narrowing or default sort applies. Values belong in
	 * selectionArgs rather than in the SQL text. The caller owns the returned cursor and must
	 * close it.
	 */
	@Override
	public Cursor rawQuery2(String sql, String[] selectionArgs) {
		// Same source as the table queries in query3, not the database field that codes 28 and 29
		// use.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery(sql, selectionArgs);
		return cursor;
	}
}
