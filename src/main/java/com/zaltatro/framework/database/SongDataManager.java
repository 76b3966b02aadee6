/*
 * Provides static helpers that read and write song rows through the app context's content
 * resolver: lookups by id, hash or path, mapping cursor rows into KGSong objects, inserting songs
 * not yet stored, and resetting, flagging or deleting rows. The hash lookups share one cached
 * column projection and match hash and extension case-insensitively. checkQualityStatus chains the
 * local and online existence checks, and those checks reset a row whose file is missing, so a
 * query can also change data. updateDigitNames alone writes straight to a database handle passed
 * in by its caller.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import songdata.EmptySongArrays;

import java.util.ArrayList;

public class SongDataManager {

	/**
	 * Built on the first getProjection call and reused by every later query.
	 */
	private static String[] projection;

	/**
	 * The same shared instance is returned by toSongList whenever no rows can be read, so every
	 * caller gets this one list.
	 */
	public static ArrayList<KGSong> emptySongList = new ArrayList<KGSong>(0);

	/**
	 * Returns 1 when a row for the id exists (the file is deleted and the row is reset and deleted
	 * by path), else 0, which includes ids of zero or below because querySongById returns null for
	 * them.
	 */
	public static int deleteSongAndFile(long songId, int delFileType) {
		KGSong song = querySongById(songId, "未知来源");
		if (song != null) {
			// 删除文件，清除歌曲数据库的记录
			String filePath = song.getFilePath();
			DebugLog.writeKugouLog("deleteAudioFromKGSongsAndFileById : " + filePath);
			// delFileType is passed through unchanged; how files are removed is decided inside
			// FileUtil.
			FileUtil.deleteFile(filePath, delFileType);
			// The path used on the next line comes from the song object read before this reset
			// blanks the stored filePath.
			resetSongRecord(songId);
			deleteSongByPath(song.getFilePath());
			return 1;

		}

		return 0;
	}

	/**
	 * Returns 2 when a valid local copy exists, 1 when only a valid online record exists, and -1
	 * for a null song or when neither is found; local checks always run before online ones.
	 */
	public static int checkQualityStatus(KGSong song, AudioQuality quality) {
		if (song == null) {
			return -1;
		}

		// 根据音质，取出对应的hash/extName/音质类型去查数据库
		// 优先判断本地，本地不存在再去查在线记录
		String hash;
		String extName;
		// Holds the quality type code, which the checks compare against the quality column, not a
		// byte size.
		int fileSize;

		if (quality == AudioQuality.QUALITY_LOW) {
			hash = song.getHashValue();
			extName = "m4a";
			fileSize = AudioQuality.QUALITY_LOW.getType();

		} else if (quality == AudioQuality.QUALITY_STANDARD) {
			hash = song.getHashValue();
			extName = "mp3";
			fileSize = AudioQuality.QUALITY_STANDARD.getType();

		} else if (quality == AudioQuality.QUALITY_HIGHEST) {
			// For the highest quality the local check uses the 320 hash, e.g. local lookup uses
			// hash_320 with "mp3" and the HIGHEST type code.
			hash = song.getHash320();
			extName = "mp3";
			fileSize = AudioQuality.QUALITY_HIGHEST.getType();

		} else {
			// super 优先查flac，没有查ape,再没有去在线记录查
			hash = song.getSqHash();
			// Every quality not matched above, including null, is treated as super and looked up
			// first as flac.
			extName = "flac";
			fileSize = AudioQuality.QUALITY_SUPER.getType();

		}

		// 先查本地，再查在线
		if (hasValidLocalSong(hash, extName, fileSize)) {
			return 2;
		}

		// super 优先查flac，没有查ape
		if (quality == AudioQuality.QUALITY_SUPER
				&& hasValidLocalSong(hash, "ape", fileSize)) {
			// Super quality falls back to an ape file with the same sq hash before any online
			// check.
			return 2;
		}

		// 如果本地不存在去查在线
		if (hasValidOnlineSong(song.getHashValue(), extName, fileSize)) {
			return 1;
		}

		// super 优先查flac，没有查ape
		if (quality == AudioQuality.QUALITY_SUPER
				&& hasValidOnlineSong(song.getHashValue(), "ape", fileSize)) {
			return 1;
		}

		// 本地和在线都不存在
		return -1;

	}

	/**
	 * Maps every row into an array sized to the row count and always closes the cursor; a null
	 * cursor or any exception gives the shared empty array, so a partly filled result is never
	 * returned.
	 */
	public static KGSong[] toSongArray(Cursor cursor, String fromWhere) {
		if ((cursor != null)) {
			try {
				KGSong[] songs = new KGSong[cursor.getCount()];
				// On an empty cursor moveToFirst leaves it after the last row, so the loop is
				// skipped and a zero-length array is returned.
				cursor.moveToFirst();
				int i = 0;
				while (!cursor.isAfterLast()) {
					KGSong song = new KGSong(fromWhere);
					KGSong entry_item = song;

					int columnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
					// The id is read as an int here, while readSong reads it as a long.
					entry_item.setId(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndexOrThrow("sid");
					entry_item.setSid(cursor.getInt(columnIndex));

					entry_item.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));

					entry_item.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));

					entry_item.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));

					entry_item.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));

					entry_item.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));

					entry_item.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));

					entry_item.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(KugouMedia.Songs.getHashColumn())));

					entry_item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));

					columnIndex = cursor.getColumnIndexOrThrow("netType");
					entry_item.setNetType(cursor.getInt(columnIndex));

					entry_item.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));

					columnIndex = cursor.getColumnIndexOrThrow("size");
					entry_item.setSize(cursor.getLong(columnIndex));

					entry_item.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
					// hasMv is derived solely from whether the MV hash column is non-null.
					entry_item.setHasMv(entry_item.getMvHashValue() != null);

					entry_item.setExtName(cursor.getString(cursor.getColumnIndex("extName")));
					entry_item.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
					entry_item.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinyin_name")));
					entry_item.setSimplePinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinyin_name_simple")));
					entry_item.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
					entry_item.setSimpleDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));

					// m4a_size is optional; when the column is absent the song keeps its default
					// m4a size.
					columnIndex = cursor.getColumnIndex("m4a_size");
					if (columnIndex != -1) {
						entry_item.setM4aSize((int) cursor.getLong(columnIndex));
					}
					entry_item.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));

					entry_item.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
					entry_item.setSize320(cursor.getInt(cursor.getColumnIndexOrThrow("size_320")));
					entry_item.setQuality(cursor.getInt(cursor.getColumnIndexOrThrow("quality")));
					entry_item.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
					entry_item.setSqSize(cursor.getInt(cursor.getColumnIndexOrThrow("sq_size")));

					entry_item.setAddDate(cursor.getLong(cursor.getColumnIndexOrThrow("add_date")));
					// The mix id is read by CursorUtil from the same row.
					entry_item.setMixId(CursorUtil.getMixId(cursor));
					songs[i] = entry_item;
					cursor.moveToNext();
					i++;
				}
				return songs;
			} catch (Exception e) {
				DebugLog.reportException(e);
			} finally {
				cursor.close();
			}
		}
		if (cursor == null) {
			return EmptySongArrays.emptySongs;
		}

		return EmptySongArrays.emptySongs;
	}

	/**
	 * Ids of zero or below return null without a query; otherwise only the first row of the id URI
	 * is mapped, and a failed query is reported and yields null.
	 */
	public static KGSong querySongById(long id, String fromWhere) {

		if (id <= 0) {
			return null;
		}

		KGSong song = null;

		String sortOrder = "sorted_index";

		Cursor cursor = null;
		try {
			final Context context = AppState.getContext();
			final ContentResolver resolver = context.getContentResolver();
			// The resolver is queried with the id URI and the shared projection, so readSong finds
			// every column it reads.
			Uri uri = KugouMedia.buildIdUri(KugouMedia.Songs.contentUri, id);
			cursor = resolver.query(uri, getProjection(), null, null, sortOrder);
			if ((cursor != null) && (cursor.moveToFirst())) {
				song = readSong(cursor, fromWhere);
			}
		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return song;
	}

	/**
	 * Maps only the row the cursor is on, so the caller must position it first; unlike toSongArray
	 * it reads playCount but not the pinyin, digit name or add_date columns.
	 */
	private static KGSong readSong(Cursor cursor, String fromWhere) {

		KGSong entry_item = new KGSong(fromWhere);

		int columnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		entry_item.setId(cursor.getLong(columnIndex));

		columnIndex = cursor.getColumnIndexOrThrow("sid");
		entry_item.setSid(cursor.getInt(columnIndex));

		entry_item.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));

		entry_item.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
		entry_item.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
		entry_item.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));

		entry_item.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));

		entry_item.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));

		entry_item.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(KugouMedia.Songs.getHashColumn())));

		entry_item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));

		columnIndex = cursor.getColumnIndexOrThrow("netType");
		entry_item.setNetType(cursor.getInt(columnIndex));

		entry_item.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));

		columnIndex = cursor.getColumnIndexOrThrow("size");
		entry_item.setSize(cursor.getLong(columnIndex));

		entry_item.setExtName(cursor.getString(cursor.getColumnIndexOrThrow("extName")));
		entry_item.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));

		entry_item.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
		entry_item.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("playCount")));

		columnIndex = cursor.getColumnIndex("m4a_size");
		if (columnIndex != -1) {
			entry_item.setM4aSize((int) cursor.getLong(columnIndex));
		}
		entry_item.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));

		entry_item.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
		entry_item.setSize320(cursor.getInt(cursor.getColumnIndexOrThrow("size_320")));
		entry_item.setQuality(cursor.getInt(cursor.getColumnIndexOrThrow("quality")));

		entry_item.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
		entry_item.setSqSize(cursor.getInt(cursor.getColumnIndexOrThrow("sq_size")));

		entry_item.setMixId(CursorUtil.getMixId(cursor));

		return entry_item;
	}

	/**
	 * Fills only id, hash and extension for each row, which is enough for callers that need to
	 * identify songs; null cursors and errors give the shared empty list.
	 */
	public static ArrayList<KGSong> toSongList(Cursor cursor, String fromWhere) {
		if ((cursor != null)) {
			try {
				ArrayList<KGSong> songs = new ArrayList<KGSong>(
						cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					KGSong song = new KGSong(fromWhere);
					KGSong entry_item = song;

					int columnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
					entry_item.setId(cursor.getInt(columnIndex));

					entry_item.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(KugouMedia.Songs.getHashColumn())));

					entry_item.setExtName(cursor.getString(cursor
							.getColumnIndex("extName")));
					songs.add(entry_item);
					cursor.moveToNext();
				}
				return songs;
			} catch (Exception e) {
				DebugLog.reportException(e);
			} finally {
				cursor.close();
			}
		}
		if (cursor == null) {
			return emptySongList;
		}
		return emptySongList;
	}

	/**
	 * The hash column name is resolved once, when the array is first built, and that array is
	 * reused afterwards.
	 */
	private static String[] getProjection() {
		if (projection == null) {
			projection = new String[] {
					"_id",
					"sid",
					"type",
					"trackName",
					"albumName",
					"artistName",
					"size",
					"duration",
					KugouMedia.Songs.getHashColumn(),
					"filePath",
					"parentPath",
					"error",
					"netType",
					"playCount",
					"display_name",
					"bitrate",
					"extName",
					"m4aUrl",
					"mvHashvalue",
					"mv_match_time",
					"mime_type",
					"is_delete",
					"m4a_size",
					"m4a_hash",
					"hash_320",
					"size_320",
					"sorted_index",
					"file_pinyin_name",
					"file_pinyin_name_simple",
					"file_digit_name",
					"file_digit_name_simple",
					"quality",
					"sq_hash",
					"sq_size"
			};
		}

		return projection;
	}

	// 查找歌曲记录的id，没有则将kugou对象插入数据库，并返回id
	public static long getOrInsertSongId(KGSong song) {
		// Local songs (type 0) return their own id without a query; others are looked up by hash
		// and extension and inserted as type 1 only when no row matches, returning the new row id,
		// or -1 for a null song or a failed insert.
		if (song == null) {
			return -1L;
		}
		// 如果song为本地songId
		if (song.getType() == 0) {
			return song.getSongId();
		}

		long songId;
		String fileHash = song.getHashValue();
		String extName = song.getExtName();
		// findLocalSongId orders by type ascending so a local row wins, while findSongId takes the
		// first row by sorted_index whatever its type.
		if (song.isPreferLocal()) {
			// 读取数据库里hash记录,没有则插入
			songId = findLocalSongId(fileHash, extName);
		} else {
			songId = findSongId(fileHash, extName);
		}

		// A lookup returns -1 for an empty hash, no match or an error, so all of these lead to an
		// insert.
		if (songId > 0) {
			return songId;
		}

		final ContentValues values = new ContentValues();
		values.put("type", 1);
		values.put(KugouMedia.Songs.getHashColumn(), fileHash);
		values.put("size", song.getSize());
		values.put("bitrate", song.getBitrate());
		values.put("extName", extName);
		values.put("duration", song.getDuration());

		values.put("display_name", song.getDisplayName());
		String artistName = song.getArtistName();
		// When the helper gets non-empty text from the display name, that text replaces the song's
		// own artist name.
		String cleanName = ArtistMatcherHelper.stripArtistNoise(song.getDisplayName());
		if (!TextUtils.isEmpty(cleanName)) {
			artistName = cleanName;
		}
		values.put("artistName", artistName);
		values.put("trackName", song.getTrackName());
		values.put("netType", song.getNetType());
		values.put("mvHashvalue", song.getMvHashValue());
		values.put("error", 0);
		values.put("playCount", 0);
		values.put("filePath", song.getFilePath());
		values.put("m4a_size", song.getM4aSize());
		values.put("m4a_hash", song.getM4aHash());
		values.put("hash_320", song.getHash320());
		values.put("size_320", song.getSize320());
		values.put("quality", song.getQuality());
		values.put("sq_hash", song.getSqHash());
		values.put("sq_size", song.getSqSize());

		Uri uri = AppState.getContext().getContentResolver().insert(KugouMedia.Songs.songsUri, values);
		// The new row id is the last path segment of the returned URI; a null URI means the insert
		// failed.
		if (uri != null) {
			return ContentUris.parseId(uri);
		}

		return -1L;
	}

	// 根据hash,extName查询歌曲记录的id，按type升序取第一条
	public static long findLocalSongId(String hash, String extName) {
		// Returns -1 for an empty hash, no matching row or a failed query; String.valueOf turns a
		// null extension into the text "null", which is then matched literally.
		if (TextUtils.isEmpty(hash)) {
			return -1L;
		}

		Cursor cur = null;
		long songId = -1L;
		StringBuilder filterString = new StringBuilder();
		filterString.append(KugouMedia.Songs.getHashColumn()).append(" = ").append("?").append(" COLLATE NOCASE ");
		filterString.append(" AND ").append("extName").append(" = ?").append(" COLLATE NOCASE");
		try {
			Context context = AppState.getContext();
			cur = MediaStoreQueryUtil.query(context, KugouMedia.Songs.songsUri,
					getProjection(), filterString.toString(),
					new String[] { hash, String.valueOf(extName) }, "type asc");
			if (cur != null && cur.moveToFirst()) {

				songId= cur.getLong(cur
						.getColumnIndexOrThrow("_id"));
			}

		}  catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return songId;
	}

	//判断网络服务器歌曲是否存在，并且文件路径存在；文件不存在时重置该记录
	public static boolean hasValidOnlineSong(String hash, String extName, int audioSize) {
		// Only the first online row (type 1, netType 2) for this hash, extension and quality, by
		// sorted_index, is checked; if its file is gone the row is reset and false is returned,
		// even if later rows exist.
		if (TextUtils.isEmpty(hash)) {
			return false;
		}

		Cursor cur = null;
		boolean hasValidOnlineSong = false;
		String filterString = KugouMedia.Songs.getHashColumn() + " = ? COLLATE NOCASE "
				+ " AND " + "extName" + " = ?"
				+ " COLLATE NOCASE " + " AND " + "quality" + " = " + audioSize + " AND " + "type" + "=" + 1 + " AND " + "netType" + "=" + 2;
		try {
			// 尝试通过哈希获取
			Context context = AppState.getContext();
			cur = MediaStoreQueryUtil.query(context, KugouMedia.Songs.songsUri,
					getProjection(), filterString, new String[] { hash, String.valueOf(extName) }, "sorted_index");

			if (cur != null && cur.moveToFirst()) {
				long id = cur.getLong(cur.getColumnIndexOrThrow(BaseColumns._ID));
				String filePath = cur.getString(cur.getColumnIndexOrThrow("filePath"));
				if (!FileUtil.fileExists(filePath)) {
					// After the reset the row has netType 0 and no path, so it stops matching this
					// check and the local one.
					resetSongRecord(id);
				}else {
					hasValidOnlineSong= true;
				}
			}
		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return hasValidOnlineSong;
	}

	//判断本地歌曲是否存在，并且文件路径存在；文件不存在时重置该记录
	public static boolean hasValidLocalSong(String hash, String extName, int audioSize) {
		// Same as the online check but for undeleted local rows (type 0, is_delete 0); a missing
		// file resets the first match to type 1 and returns false.
		if (TextUtils.isEmpty(hash)) {
			return false;
		}

		Cursor cur = null;
		boolean hasValidLocalSong = false;
		String filterString = KugouMedia.Songs.getHashColumn() + " = ? COLLATE NOCASE "
				+ " AND " + "extName" + " = ?"
				+ " COLLATE NOCASE " + " AND " + "quality" + " = " + audioSize + " AND " + "type" + "=" + 0 + " AND " + "is_delete" + " = 0";
		try {
			// 尝试通过哈希获取
			Context context = AppState.getContext();
			cur = MediaStoreQueryUtil.query(context, KugouMedia.Songs.songsUri,
					getProjection(), filterString, new String[] { hash, String.valueOf(extName) }, "sorted_index");

			if (cur != null && cur.moveToFirst()) {
				long id = cur.getLong(cur.getColumnIndexOrThrow(BaseColumns._ID));
				String filePath = cur.getString(cur.getColumnIndexOrThrow("filePath"));
				if (!FileUtil.fileExists(filePath)) {
					resetSongRecord(id);
				}else {
					hasValidLocalSong= true;
				}
			}
		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return hasValidLocalSong;
	}

	// 判断本地文件相应路径歌曲记录是否存在
	public static boolean hasFilePath(String path) {
		// True when any row stores this path, compared case-insensitively; an empty path returns
		// false without a query.
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		Cursor cur = null;
		boolean hasRecord = false;
		String filterString = "filePath" + " = ? COLLATE NOCASE";
		try {
			Context context = AppState.getContext();
			cur = MediaStoreQueryUtil.query(context, KugouMedia.Songs.songsUri,
					getProjection(), filterString, new String[] { path },
					"sorted_index");

			if (cur != null) {
				hasRecord = cur.moveToFirst();
			}
		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return hasRecord;
	}

	/**
	 * Returns the id of the first row by sorted_index with this hash and extension, of any type,
	 * or -1 for an empty hash, no match or an error.
	 */
	public static long findSongId(String hash, String extName) {
		if (TextUtils.isEmpty(hash)) {
			return -1L;
		}

		long songId = -1;
		Cursor cur = null;
		StringBuilder filterString = new StringBuilder();
		filterString.append(KugouMedia.Songs.getHashColumn())
				.append(" = ").append("?").append(" COLLATE NOCASE ");
		filterString.append(" AND ").append("extName")
		.append(" = ?").append(" COLLATE NOCASE");
		try {
			// 尝试通过哈希获取
			Context context = AppState.getContext();
			cur = MediaStoreQueryUtil.query(context,
					KugouMedia.Songs.songsUri, getProjection(),
					filterString.toString(), new String[] { hash, String.valueOf(extName) },
					"sorted_index");

			if (cur == null) {
				return songId;
			}
			// 如果查询出来，则将第一个返回
			if (cur.moveToFirst()) {
				songId = cur.getLong(cur
						.getColumnIndexOrThrow("_id"));

				return songId;
			}

		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return songId;
	}

	// 重置歌曲记录
	public static void resetSongRecord(long songId) {
		// Turns the song row and every playlist row pointing at it into path-less type 1 rows with
		// netType 0 and no album or artist ids; the hash columns are left as they were, so hash
		// lookups can still find the row.
		ContentValues values = new ContentValues();
		values.put("sid", 0);
		values.put("type", 1);
		values.put("album_id", 0);
		values.put("albumName", "");
		values.put("artist_id", 0);
		values.put("filePath", "");
		values.put("parentPath", "");
		values.put("netType", 0);
		values.put("is_delete", false);

		String whereClause = "_id" + " = " + songId;
		String playListSongWhereClause = "songid" + " = " + songId;
		// Playlist rows are updated first, matched on their songid column against the same id.
		AppState.getContext().getContentResolver().update(KugouMedia.PlaylistSongs.songsUri,
				values, playListSongWhereClause, null);
		AppState.getContext().getContentResolver().update(KugouMedia.Songs.songsUri,
				values, whereClause, null);
	}

	/**
	 * Returns the number of rows flagged; a flagged row no longer passes hasValidLocalSong, which
	 * requires is_delete 0.
	 */
	public static int markSongDeleted(long songId) {
		ContentValues values = new ContentValues();
		values.put("is_delete", 1);

		String whereClause = "_id" + " = " + songId;
		return AppState.getContext().getContentResolver().update(KugouMedia.Songs.songsUri,
				values, whereClause, null);
	}

	// 从歌曲信息表中删除数据
	public static int deleteSongByPath(String path) {
		// 删除条目
		int deleted = AppState.getContext().getContentResolver().delete(
				KugouMedia.Songs.songsUri, "filePath =?", new String[] { path });

		// Counts every row whose path equals the given one; rows whose path was already blanked by
		// resetSongRecord do not match.
		return deleted;
	}

	//批量更新歌曲对应拼音的数字名字,返回更新歌曲条数，更新播放列表对应歌曲条数
	public static int[] updateDigitNames(SQLiteDatabase db) {
		// Recomputes digit names from the pinyin names for every song row and copies them into the
		// playlist rows with that songid; returns {song rows updated, playlist rows updated}, or
		// {0, 0} when the table is empty.
		int[] updateCount = { 0, 0 };

		Cursor cur = null;
		try {
			String[] columns = { "_id",
					"file_pinyin_name",
					"file_pinyin_name_simple" };
			cur = db.query("kugou_songs", columns, null,
					null, null, null, null);

			if (cur != null && cur.getCount() > 0) {
				// The transaction is opened only when rows exist, so an empty table runs no
				// updates.
				db.beginTransaction();

				ContentValues songValues = new ContentValues();
				ContentValues playlistValues = new ContentValues();
				int songIdInt;
				String songIdStr;
				String pinyin;
				String pinyinSimple;
				String pinyinDigit;
				String pinyinSimpleDigit;
				String songWhereClause;
				String playListSongWhereClause;
				// The cursor starts before the first row, so the first moveToNext visits row one.
				while (cur.moveToNext()) {
					songIdInt = cur.getInt(cur.getColumnIndexOrThrow("_id"));
					songIdStr = String.valueOf(songIdInt);
					songWhereClause = "_id" + " = " + songIdStr;
					playListSongWhereClause = "songid" + " = " + songIdStr;
					pinyin = cur.getString(cur.getColumnIndexOrThrow("file_pinyin_name"));
					pinyinSimple = cur.getString(cur.getColumnIndexOrThrow("file_pinyin_name_simple"));
					// Rows missing either pinyin name are skipped and add nothing to the counts.
					if (pinyin == null || pinyinSimple == null) {
						continue;
					}

					pinyinDigit = NameSplitter.toDigits(pinyin.toCharArray());
					pinyinSimpleDigit = NameSplitter.toDigits(pinyinSimple.toCharArray());
					// The ContentValues are reused across rows; each put overwrites the same two
					// keys, so no value from an earlier row is carried over.
					songValues.put("file_digit_name", pinyinDigit);
					songValues.put("file_digit_name_simple", pinyinSimpleDigit);

					playlistValues.put("file_digit_name", pinyinDigit);
					playlistValues.put("file_digit_name_simple", pinyinSimpleDigit);

					updateCount[0] += db.update("kugou_songs",
							songValues, songWhereClause, null);
					updateCount[1] += db.update("kugou_playlist_songs",
							playlistValues, playListSongWhereClause, null);

				}

				db.setTransactionSuccessful();
				db.endTransaction();
			}

		} catch (Exception ex) {
			DebugLog.reportException(ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return updateCount;
	}
}
