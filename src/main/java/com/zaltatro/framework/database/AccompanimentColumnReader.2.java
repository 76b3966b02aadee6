package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.context2.AppState;
import logging.Logger2;
import app.download6.MusicQuery;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that read and write song rows through the provider at
 * SongTableMigrations.songsClassUri. Optional columns are touched only after the matching
 * has...Column check.
 */
public class AccompanimentColumnReader {
	private static Boolean extraIdColumnCache;
	private static Boolean aikExtraColumnCache;
	private static Boolean hasAccompanimentColumn = null;
	private static Boolean accompanimentIdCache = null;
	private static Boolean aiBizTypeColumnSupported = null;
	private static Boolean classMapColumnCache = null;
	public static boolean debugLog = true;

	private static final String TAG = "DBKugouSongs";

	/**
	 * 通过mixId 查询数据对象, 包含mix_id, hash_value, KGMusic的_id
	 **/
	public static List<MusicQuery> queryMixInfosByIds(List<Long> mixIds) {
		try {
			final List<MusicQuery> result = new ArrayList<>();
			// Empty or null input gives an empty list; null is returned only when an exception
			// reaches the outer catch.
			if (ListUtil.isEmpty(mixIds))
				return result;
			String[] columns = new String[3];
			columns[0] = "mix_id";
			columns[1] = SongTableMigrations.hashColumnName();
			columns[2] = "_id";

			StringBuilder sb = new StringBuilder();
			sb.append("mix_id").append(" in (");
			// Ids are appended as numeric literals and null entries are skipped. For [3, 5] the
			// clause is "mix_id in (3,5)".
			for (int i = 0; i < mixIds.size(); i++) {
				Long mixId = mixIds.get(i);
				if (mixId != null) {
					sb.append(mixId);
					if (i != mixIds.size() - 1) {
						sb.append(",");
					}
				}
			}
			sb.append(")");

			Cursor cursor = null;
			try {
				cursor = AppState.getContext().getContentResolver()
						.query(SongTableMigrations.songsClassUri,
								columns,
								sb.toString(),
								null,
								"_id");
			} catch (Exception ignored) {
			}
			// If the query threw or returned no cursor, this block throws and the method returns
			// null rather than a list.
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final long mixId = cursor.getLong(cursor.getColumnIndex("mix_id"));
					final String hash = cursor.getString(cursor.getColumnIndex(SongTableMigrations.hashColumnName()));
					final long id = cursor.getLong(cursor.getColumnIndex("_id"));
					result.add(new MusicQuery(mixId, hash, id));
					cursor.moveToNext();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * class_map_attr0 is written only when the table has that column.
	 */
	private static void putClassMapAttr(ContentValues values, KGMusic kgMusic) {
		if (hasClassMapAttr0Column()) {
			values.put("class_map_attr0", Long.valueOf(kgMusic.getClassMapAttr0()));
		}
	}

	/**
	 * Returns false for null or empty input and when the batch throws; songs with an empty singer
	 * get no update.
	 */
	public static boolean updateSingerInfo(List<KGMusic> musics){
		if(musics == null || musics.isEmpty())
			return false;
		try {

			StringBuilder valueBuilder = new StringBuilder();
			StringBuilder whereBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				// The same ContentValues object is reused, so it is cleared each round and one
				// song's singer never carries into the next.
				values.clear();
				String singer = music.getSingers();
				if(!TextUtils.isEmpty(singer)){
					values.put("singers", singer);
				}else{
					continue;
				}

				String where;
				// With the config enabled, rows are matched by mix_id and hash; otherwise by the
				// local _id.
				if (CloudLostPrefs.isConfigEnabled()) {
					where = KGSystemUtil.checkMixIdHash("mix_id", music.getMixId(), SongTableMigrations.hashColumnName(), music.getHashValue());
				} else {
					where = "_id = " + music.getSid();
				}
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values)
						.withSelection(where, null)
						.build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where).append(",");
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			// A result count of zero means that operation's selection matched no row; such cases
			// are reported, but the method still returns true.
			if (!CollectionUtil.isEmpty(results)) {
				for (int i = 0, length = results.size(); i < length; i++) {
					if (results.get(i) != null && results.get(i).count <= 0) {
						if(i < musics.size()){
							KGMusic music = musics.get(i);
							reportMusicEvent("updateKGMusicSingerInfo", KGSystemUtil.checkMixIdHash("mix_id", music.getMixId(), SongTableMigrations.hashColumnName(), music.getHashValue()), music);
						}
					}
				}
			}


			Logger2.info(TAG, "updateKGMusicSingerInfo() valueBuilder: "+ valueBuilder.toString() +"whereBuilder:"+whereBuilder); // 打印更换歌手sql语句
			LMFileLog.logDefault(TAG, "updateKGMusicSingerInfo() valueBuilder: "+ valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return false;
	}

	@SuppressLint("NewApi")
	public static void deleteById(long _id){
		try {
			final ContentResolver cr = AppState.getContext().getContentResolver();
			// An unstable client lets the call fail with an exception instead of bringing this
			// process down if the provider process dies.
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			cpc.delete(SongTableMigrations.songsClassUri, "_id = ? ",
					new String[]{String.valueOf(_id)});
		}catch (RemoteException e){
			// RemoteException is rethrown unchecked, so callers see provider failures as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns the column with a trailing comma so it can be spliced into a SELECT list, or "" when
	 * the table lacks it, which keeps the list valid.
	 */
	public static String getQualityMapColumn() {
		if (hasQualityMapColumn()) {
			return "kugou_songs.quality_map,";
		}
		return "";
	}


	/**
	 * Zero and negative values are left out, so an update keeps whatever the column already holds.
	 */
	private static void putIntIfPositive(ContentValues values, String key, int value){
		if(value > 0) {
			values.put(key, value);
		}
	}

	@SuppressLint("NewApi")
	public static boolean updateMusic2(KGMusic music) {
		// A sid of 0 is rejected before any values are built, and false is returned.
		if (music == null || music.getSid() == 0)
			return false;

		ContentValues values = new ContentValues();
		values.put("display_name", music.getDisplayName());
		values.put("trackName", music.getTrackName());
		// The album name and album_id are written only when valid or positive, so unknown values
		// leave the stored ones in place.
		if (isValidAlbumName(music.getAlbumName())) {
			values.put("albumName", music.getAlbumName());
		}
		if (music.getAlbumID() > 0) {
			values.put("album_id", music.getAlbumID());
		}
		values.put("track_id", Long.valueOf(music.getTrackID()));
		values.put("artistName", music.getArtistName());
		values.put("genre", music.getGenre());
		values.put("artist_id", getArtistId(music));
		values.put("modified_date", System.currentTimeMillis());
		values.put("size", Long.valueOf(music.getSize()));
		putHashValues(values, music.getMixId(), music.getHashValue());
		values.put("bitrate", music.getBitrate());
		values.put("duration", Long.valueOf(music.getDuration()));
		values.put("m4a_hash", music.getM4aHash());
		values.put("m4a_size", Long.valueOf(music.getM4aSize()));
		values.put("m4aUrl",music.getM4aUrl());
		values.put("hash_320", music.getHash320());
		values.put("size_320", Long.valueOf(music.getSize320()));
		values.put("sq_hash",music.getSqHash());
		values.put("sq_size", Long.valueOf(music.getSqSize()));
		values.put("mvHashvalue",music.getMvHashValue());
		values.put("mv_match_time", Long.valueOf(music.getMvMatchTime()));
		values.put("genre_id",music.getGenreId());
		// mix_id is written only when positive, so an update never clears a stored mix_id.
		putLongIfPositive(values, "mix_id", music.getMixId());
		values.put("is_server_hash", music.getHashType());
		values.put("accompaniment_hash", music.getAccompanimentHash());
		values.put("accompaniment_time", Long.valueOf(music.getAccompanimentTime()));
		// Optional columns are written only when the table has them; writing a column that does
		// not exist would make the whole update fail.
		if (hasAccompanimentIdColumn()) {
			values.put("accompaniment_id", music.getAccompanimentId());
		}
		if (hasExtnameSuperColumn()) {
			values.put("hash_high", music.getHashHigh());
			values.put("duration_high", Long.valueOf(music.getDurationHigh()));
			values.put("bitrate_high", Long.valueOf(music.getBitrateHigh()));
			values.put("filesize_high", Long.valueOf(music.getSizeHigh()));
			values.put("privilege_high", Long.valueOf(music.getPrivilegeHigh()));
			values.put("hash_super", music.getHashSuper());
			values.put("duration_super", Long.valueOf(music.getDurationSuper()));
			values.put("bitrate_super", Long.valueOf(music.getBitrateSuper()));
			values.put("filesize_super", Long.valueOf(music.getSizeSuper()));
			values.put("privilege_super", Long.valueOf(music.getPrivilegeSuper()));
			values.put("extname_super", music.getExtNameSuper());
		}

		putSongNameSuffixFromMusic(values, music);
		putWebHasFile(values, music);
		putImageUrl(values, music);
		putExtraId(values, music);
		putAikExtra(values, music);
		putAiBizType(values, music);
		putClassMapAttr(values, music);
		putQualityMap(values, music);
		putIpMapAttr0(values,music);
		putAiSingEnable(values, music);
		putExtendedFields(values, music);
		values.put("origin_is_accompany", music.getOriginIsAccompany());
		values.put("author_id", Long.valueOf(music.getAuthorId()));

		boolean isSuccess = false;

		// An exception leaves count at zero, so a provider failure is reported the same way as a
		// selection that matched no row.
		int count = 0;
		StringBuilder where = new StringBuilder();
		if (CloudLostPrefs.isConfigEnabled()) {
			where.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()));
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebugPair("LMFileLog.LFType.DBKugouSongs", "whereBuilder:" + where.toString());
			}
		} else {
			where.append("_id = " + music.getSid());
		}
		try {
			ContentResolver cr = AppState.getContext().getContentResolver();
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			count = cpc.update(SongTableMigrations.songsClassUri, values, where.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}

		if (count >= 1) {
			isSuccess = true;
		} else {
			reportMusicEvent("updateMusic", where.toString(), music);
			if (DebugLog.isDebug) {
				DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + count + " lines updated");
			}
		}

		Logger2.info(TAG, "updateMusic() isSuccess: " + isSuccess + ", values: " + values.toString()+"where:"+where);
		LMFileLog.logDefault(TAG, "updateMusic() isSuccess: " + isSuccess + ", values: " + values.toString());

		return isSuccess;
	}

	/**
	 * 按 mix_id/hash 或 _id 更新单首歌曲；overridMixId 为 0、overridHashValue 为空时使用歌曲自身的值。
	 */
	private static boolean doUpdateMusicNoOverride2(KGMusic music,
													String overridHashValue,
													@IntRange(from = 0) long overridMixId,
													boolean currIsGuloss,
													boolean overrideGuloss) {

		ContentValues values = buildMusicValues(music, currIsGuloss, overrideGuloss, false);

		boolean isSuccess = false; // 更新是否成功
		int count = 0;
		StringBuilder where = new StringBuilder();
		// The overrides change only which row is selected; the written values still come from
		// music, so a row can be found by an earlier mix_id or hash.
		if (CloudLostPrefs.isConfigEnabled()) {
			where.append(KGSystemUtil.checkMixIdWhateverHash(
					overridMixId == 0 ? music.getMixId() : overridMixId,
					TextUtils.isEmpty(overridHashValue)? music.getHashValue() : overridHashValue,
					music.getSid()));
		} else {
			where.append("_id = " + music.getSid());
		}
		try {
			ContentResolver cr = AppState.getContext().getContentResolver();
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			String whereClause = where.toString();
			count = cpc.update(SongTableMigrations.songsClassUri, values, whereClause, null);
			if (count >= 1) {
				isSuccess = true;
			} else {
				reportMusicEvent("doUpdateMusicsNoOverride2", whereClause, music);
			}
		} catch (Exception e) {
			isSuccess = false;
			Logger2.info(TAG, "doUpdateMusicNoOverride() Exception: " + e.getMessage());
		}

		Logger2.info(TAG, "doUpdateMusicNoOverride() isSuccess: " + isSuccess + ", values = " + values.toString()+"where="+where.toString());
		LMFileLog.logDefault(TAG, "doUpdateMusicNoOverride() isSuccess: " + isSuccess + ", values = " + values.toString());

		return isSuccess;
	}

	/**
	 * 按 _id 批量更新歌曲，没有 hash 的歌曲跳过。
	 */
	private static void doUpdateMusicsNoOverride2(List<KGMusic> musics, boolean currIsGuloss, boolean overrideGuloss) {

		StringBuilder valueBuilder = new StringBuilder();
		StringBuilder whereBuilder = new StringBuilder();
		ContentValues values;
		ArrayList<ContentProviderOperation> operations;
		operations = new ArrayList<>(musics.size());
		for (KGMusic music : musics) {
			// Null songs and songs without a hash are skipped. Rows are always matched by _id
			// here, whatever the config says.
			if (music != null && !TextUtils.isEmpty(music.getHashValue())) {
				values = toContentValuesWithOptions(music, currIsGuloss, overrideGuloss);
				long sid = music.getSid();
				whereBuilder.append("_id = ").append(music.getSid());
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values)
						.withSelection("_id = " + sid, null)
						.build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				// 日志过长时分段输出
				if ((valueBuilder.length() > 3000)) {
					Logger2.info(TAG, "doUpdateMusicsNoOverride() valueBuilder: %s,where:%s", valueBuilder.toString(), whereBuilder.toString());
					valueBuilder.setLength(0);
					whereBuilder.setLength(0);
				}
			}
		}
		if (valueBuilder.length() > 0) {
			Logger2.info(TAG, "doUpdateMusicsNoOverride() valueBuilder: %s,where:%s", valueBuilder.toString(), whereBuilder.toString());
		}
		// Batch failures are only printed; the method returns nothing, so callers cannot tell
		// whether rows changed.
		try {
			DBBatchUtil.applyBatch2(AppState.getContext(), operations);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * extraIdsStr is spliced into IN ( ... ) as given, so it must already be a quoted, escaped,
	 * comma-separated list. Returns null for empty input or when the table lacks extra_id; a query
	 * error yields an empty or partial map.
	 */
	public static HashMap<String, Long> queryExtraIdMap(String extraIdsStr, boolean ignoreRemoteTrack) {
		Cursor modifyCursor = null;
		if (TextUtils.isEmpty(extraIdsStr) || !hasExtraIdColumn()) {
			return null;
		}

		HashMap<String, Long> extraIdMap = new HashMap<String, Long>();
		StringBuilder where = new StringBuilder();
		where.append("extra_id IN ( " + extraIdsStr + " ) ");
		// With ignoreRemoteTrack only rows whose mix_id is zero or negative can match.
		if (ignoreRemoteTrack) {
			where.append(" and ");
			where.append("mix_id");
			where.append(" <= 0");
		}
		final String where2 = where.toString();

		try {
			modifyCursor = AppState.getContext().getContentResolver().query(
					SongTableMigrations.songsClassUri,
					new String[]{"extra_id", "_id"},
					where2,
					null,
					"_id");

			if (modifyCursor != null) {
				extraIdMap = new HashMap<String, Long>();
				modifyCursor.moveToFirst();
				while (!modifyCursor.isAfterLast()) {
					// When two rows share an extra_id, the row with the larger _id wins, because
					// rows arrive sorted by _id and later puts overwrite earlier ones.
					extraIdMap.put(modifyCursor.getString(modifyCursor.getColumnIndex("extra_id")),
							modifyCursor.getLong(modifyCursor.getColumnIndex("_id")));
					modifyCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (modifyCursor != null) {
					modifyCursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return extraIdMap;
	}
	private static void putLongIfPositive(ContentValues values, String key, long value){
		if(value > 0) {
			values.put(key, value);
		}
	}
	public static boolean updateAlbumInfo(long _id, long albumId, String albumName) {
		boolean result = false;

		ContentValues cv = new ContentValues();
		cv.put("album_id", albumId);
		cv.put("albumName", albumName);

		int effectRows = 0;
		try {
			// OutOfMemoryError is caught too; the result is true only if at least one row changed.
			effectRows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, "_id = ?", new String[]{String.valueOf(_id)});
		} catch (Exception e1) {
			DebugLog.reportException(e1);
		} catch (OutOfMemoryError e2) {
			DebugLog.reportException(e2);
		}

		if (effectRows > 0) {
			result = true;
		}

		return result;
	}

	public static HashMap<String, Long> queryHashIdMap(String hashIdsStr, boolean ignoreRemoteTrack) {
		Cursor modifyCursor = null;
		if (TextUtils.isEmpty(hashIdsStr)) {
			return null;
		}

		HashMap<String, Long> hashIdMap = new HashMap<String, Long>();
		StringBuilder where = new StringBuilder();
		where.append(SongTableMigrations.hashColumnName() + " IN ( " + hashIdsStr + " ) ");
		if (ignoreRemoteTrack) {
			where.append(" and ");
			where.append("mix_id");
			where.append(" <= 0");
		}
		final String where2 = where.toString();

		try {
			modifyCursor = AppState.getContext().getContentResolver().query(
					SongTableMigrations.songsClassUri,
					new String[]{SongTableMigrations.hashColumnName(), "_id"},
					where2,
					null,
					"_id");

			if (modifyCursor != null) {
				hashIdMap = new HashMap<String, Long>();
				modifyCursor.moveToFirst();
				while (!modifyCursor.isAfterLast()) {
					// As with extra ids, a duplicated hash maps to the row with the largest _id.
					hashIdMap.put(modifyCursor.getString(modifyCursor.getColumnIndex(SongTableMigrations.hashColumnName())),
							modifyCursor.getLong(modifyCursor.getColumnIndex("_id")));
					modifyCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (modifyCursor != null) {
					modifyCursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return hashIdMap;
	}
	private static void putStringIfNotEmpty(ContentValues values, String key, String value){
		if(!TextUtils.isEmpty(value)) {
			values.put(key, value);
		}
	}

	@Deprecated
	public static boolean updateAllAlbumInfo( @IntRange(from = 0) long albumId, String AlbumName, String artistName, String image_url){
		boolean result = false;

		ContentValues cv = new ContentValues();
		cv.put("album_id", albumId);
		cv.put("albumName", AlbumName);
		cv.put("artistName", artistName);
		cv.put("image_url", image_url);

		int effectRows = 0;
		try {
			// Applies the same album values to every row whose _id is not 0.
			effectRows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, "_id != 0 ", null);
		} catch (Exception e1) {
			DebugLog.reportException(e1);
		} catch (OutOfMemoryError e2) {
			DebugLog.reportException(e2);
		}

		if (effectRows > 0) {
			result = true;
		}

		return result;
	}
	/**
	 * Always returns a map, never null; empty input or a query error gives an empty map. For a
	 * repeated mix_id the last row read wins.
	 */
	public static HashMap<Long, String> queryAikExtraMap(List<Long> mixIds) {
		HashMap<Long,String> map = new HashMap<Long, String>();
		Cursor cursor = null;
		if (mixIds != null && mixIds.size() > 0) {
			final StringBuilder whereClause = new StringBuilder();
			whereClause.append("mix_id").append(" in (");
			for (int index = 0; index < mixIds.size(); index++) {
				whereClause.append(mixIds.get(index)).append(",");
			}
			// Drops the trailing comma: [7, 9] builds "mix_id in (7,9," and becomes "mix_id in
			// (7,9)".
			whereClause.deleteCharAt(whereClause.length() - 1).append(")");

			try {
				cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
						new String[]{"mix_id", "aik_extra"},
						whereClause.toString(),
						null, null);

				while (cursor.moveToNext()) {
					map.put(CursorUtil.getLongOrDefault(cursor, "mix_id"), CursorUtil.getStringOrDefault(cursor, "aik_extra"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return map;
	}

	public static HashMap<String, Long> queryExtraIdMapForPlaylist(List<KGPlaylistMusic> playlistMusics, boolean ignoreRemoteTrack) {
		if (playlistMusics == null || playlistMusics.size() == 0) {
			return null;
		}
		StringBuilder extraIds = new StringBuilder();
		int listSize = playlistMusics.size();
		for (int j = 0; j < listSize; ++j) {
			// Skipping songs with a positive mix_id matches the "mix_id <= 0" filter applied in
			// the query when ignoreRemoteTrack is set.
			if (ignoreRemoteTrack && playlistMusics.get(j).getMixId() > 0) {
				continue;
			}

			if(!TextUtils.isEmpty(playlistMusics.get(j).getExtraId())) {
				if (extraIds.length() != 0) {
					extraIds.append(", ");
				}
				// Single quotes are doubled to form a SQL string literal, e.g. O'Neil becomes
				// 'O''Neil'. If no id is collected, the empty string makes queryExtraIdMap return
				// null.
				extraIds.append("'" + playlistMusics.get(j).getExtraId().replace("'", "''") + "'");
			}
		}
		return queryExtraIdMap(extraIds.toString(), ignoreRemoteTrack);
	}
	private static void putInt(ContentValues values, String key, @IntRange(from = Integer.MIN_VALUE) int value){
		values.put(key, value);
	}
	public static boolean updateAlbumMatchTime( long _id, long time ){
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("album_match_time", time);

		int effectRowsNum = 0;
		try {
			effectRowsNum = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri,
					values,
					"_id = ?",
					new String[]{String.valueOf(_id)});
			// True only when at least one row with this _id was updated.
			result = effectRowsNum > 0 ? true : false;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}

		return result;
	}
	public static String getAikExtraColumn() {
		if (hasAikExtraColumn()) {
			return "kugou_songs.aik_extra,";
		}
		return "";
	}

	public static HashMap<String, Long> queryHashIdMapForPlaylist(List<KGPlaylistMusic> playlistMusics, boolean ignoreRemoteTrack) {
		if (playlistMusics == null || playlistMusics.size() == 0) {
			return null;
		}

		StringBuilder hashIds = new StringBuilder();
		int listSize = playlistMusics.size();
		for (int j = 0; j < listSize; ++j) {
			if (ignoreRemoteTrack && playlistMusics.get(j).getMixId() > 0) {
				continue;
			}
			if(!TextUtils.isEmpty(playlistMusics.get(j).getHashValue())) {
				if (hashIds.length() != 0) {
					hashIds.append(", ");
				}
				// Same quoting as for extra ids: each hash becomes a SQL literal with inner quotes
				// doubled.
				hashIds.append("'" + playlistMusics.get(j).getHashValue().replace("'", "''") + "'");
			}
		}
		return queryHashIdMap(hashIds.toString(), ignoreRemoteTrack);
	}
	private static void putLong(ContentValues values, String key, @IntRange(from = Long.MIN_VALUE) long value){
		values.put(key, value);
	}
	/**
	 * 把多歌曲的专辑名称做批量修改
	 */
	public static boolean updateAlbumNames(List<KGMusic> musics){
		try {
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				values.clear();
				String albumName = music.getAlbumName();
				// An empty name or the "未知专辑" placeholder is not written, so a real stored album
				// name is kept.
				if (!TextUtils.isEmpty(albumName) && !"未知专辑".equals(albumName)) {
					values.put("albumName", albumName);
				}
				if (values.size() != 0) { // 至少一个有效值
					String where;
					if (CloudLostPrefs.isConfigEnabled()) {
						where = KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid());
					} else {
						where = "_id = " + music.getSid();
					}
					operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
							.withValues(values)
							.withSelection(where, null)
							.build());
				}
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			if (!CollectionUtil.isEmpty(results)) {
				for (int i = 0, length = results.size(); i < length; i++) {
					if (results.get(i) != null && results.get(i).count <= 0) {
						if (i < musics.size()) {
							KGMusic music = musics.get(i);
							reportMusicEvent("updateMusicAlbumNameBySid", KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()), music);
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
		return true;
	}
	public static String getAccompanimentIdColumn() {
		if (hasAccompanimentIdColumn()) {
			return "kugou_songs.accompaniment_id,";
		}
		return "";
	}

}
