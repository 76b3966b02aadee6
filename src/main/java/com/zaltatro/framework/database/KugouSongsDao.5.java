package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import app.context2.AppState;
import app.download6.MusicQuery;
import logging.Logger2;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.welmetra.HistoryRecord;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KugouSongsDao {

	/**
	 * These flags are null until probeColumns runs, then hold whether each kugou_songs column
	 * exists. Writes to optional columns are guarded by them, because SQLite rejects an update
	 * naming a column the table lacks.
	 */
	private static Boolean accompanimentIdColumnExists;
	private static Boolean extnameSuperColumnExists;
	private static Boolean qualityMapColumnExists;
	private static Boolean songNameSuffixColumnExists;
	private static Boolean ipMapAttr0ColumnExists;
	public static ArrayList<KGMusic> cachedMusics = new ArrayList<KGMusic>(0);
	private static Boolean imageUrlColumnExists = null;
	private static Boolean audioInfoUpdateTimeColumnExists = null;
	private static Boolean localMusicMatchTimeColumnExists = null;
	private static Boolean extraIdColumnExists = null;
	private static Boolean aiBizTypeColumnExists = null;
	private static Boolean aiSingEnableColumnExists = null;
	private static Boolean classMapAttr0ColumnExists = null;
	private static Boolean webHasFileColumnExists = null;
	private static Boolean aikExtraColumnExists = null;
	private static Boolean singersColumnExists = null;

	public static boolean updateMusicInfo(List<KGMusic> musics) {
		if (musics == null || musics.isEmpty()) {
			return false;
		}
		long updateTime = System.currentTimeMillis();
		try {
			StringBuilder valueBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			StringBuilder whereBuilder = new StringBuilder();
			// One update per song, keyed by _id = sid. The whole list goes in one batch, and any
			// exception returns false.
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				String publisYear = music.getPublishYear();
				String languageStr = music.getLanguage();
				String artistName = music.getArtistName();
				String trackName = music.getTrackName();
				String displayName = music.getDisplayName();
				long mixId = music.getMixId();
				boolean isSetYear = music.isUserSetPublishYear();
				boolean isSetLan = music.isUserSetLanguage();
				long albumId = music.getAlbumID();
				String albumName = music.getAlbumName();

				values.clear();
				// Publish year and language are skipped when the user set them, so a metadata
				// refresh never overwrites a user's edit. Empty values are skipped so they never
				// blank a stored value.
				if (!TextUtils.isEmpty(publisYear) && !isSetYear) {
					values.put("publish_year", publisYear);
				}
				if (!TextUtils.isEmpty(languageStr) && !isSetLan) {
					values.put("language", languageStr);
				}
				putSongNameSuffixFromMusic(values, music);
				// Only a positive mix id is written, so an unmatched song keeps its stored mix id.
				if (mixId > 0) {
					values.put("mix_id", mixId);
				}
				if (isAudioInfoUpdateTimeSupported()) {
					values.put("local_music_match_time", Long.valueOf(updateTime));
				}

				if (!TextUtils.isEmpty(artistName)) {
					values.put("artistName", artistName);
				}
				if (!TextUtils.isEmpty(trackName)) {
					values.put("trackName", trackName);
				}
				if (!TextUtils.isEmpty(displayName)) {
					values.put("display_name", displayName);
				}
				// Only a positive album id is written, so 0 never clears a stored album.
				if (albumId > 0) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDefault(
								"LocalAlbumMixId albumName: " + albumName + " trackerName: " + trackName + " sid: "
										+ music.getSid());
					}
					values.put("album_id", albumId);
				}
				if (isValidAlbumName(music.getAlbumName())) {
					values.put("albumName", albumName);
				}
				StringBuilder where = new StringBuilder();
				where.append("_id = ").append(music.getSid());
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values)
						.withSelection(where.toString(), null).build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where.toString()).append(",,,");
			}
			DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			Logger2.info("DBKugouSongs", "updateKGMusicInfo() valueBuilder: " + valueBuilder.toString() + " wherebuider:" + whereBuilder);
			LMFileLog.logDefault("DBKugouSongs", "updateKGMusicInfo() valueBuilder: " + valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
	}

	/**
	 * Rows are matched by mix_id, so every row sharing a song's mix id gets the same values. Null
	 * entries are skipped, and a null list throws.
	 */
	public static void updateAikDisplayNames(List<KGMusic> managerAllMusic) {
		ContentValues contentValues = new ContentValues();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		for (int i = 0; i < managerAllMusic.size(); i++) {
			KGMusic music = managerAllMusic.get(i);
			if (music != null) {
				contentValues.clear();
				if (StringUtils2.isNotEmpty(music.getDisplayName())) {
					contentValues.put("display_name", music.getDisplayName());
				}
				if (StringUtils2.isNotEmpty(music.getArtistName())) {
					contentValues.put("artistName", music.getArtistName());
				}
				// "[]" is an empty singers list and would replace stored singers with nothing, so
				// it is skipped like an empty string.
				if (StringUtils2.isNotEmpty(music.getSingers()) && !"[]".equals(music.getSingers())) {
					contentValues.put("singers", music.getSingers());
				}
				if (StringUtils2.isNotEmpty(music.getImgUrl())) {
					contentValues.put("image_url", music.getImgUrl());
				}
				if (StringUtils2.isNotEmpty(music.getIntro())) {
					contentValues.put("aik_extra", AikMusicHelper.buildAikExtra(music));
				}
				long kugouFileID = music.getMixId();
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(contentValues).withSelection("mix_id=" + kugouFileID, null)
						.build());
				DebugLog.logInfoWithStack("updateUpdateDisplayNameInAIKKGMusic", "displayname=" + music.getDisplayName()
				+ ",songname=" + music.getTrackName() + ",artistname=" + music.getArtistName());
			}
		}
		DBBatchUtil.applyBatch2(AppState.getContext(), operations);
	}

	/**
	 * Joins positive mix ids as quoted, comma-separated SQL literals and drops ids of zero or
	 * less. Example: 12, 0, 34 gives "'12', '34'". Null or empty input gives null, and a list with
	 * no positive id gives an empty string.
	 */
	public static String joinPlaylistMixIds(List<KGPlaylistMusic> mixIdlist) {
		if (mixIdlist == null || mixIdlist.size() == 0) {
			return null;
		}
		StringBuilder mixIds = new StringBuilder();
		int listSize = mixIdlist.size();
		for (int i = 0; i < listSize; i++) {
			if (mixIdlist.get(i).getMixId() > 0) {
				if (mixIds.length() != 0) {
					mixIds.append(", ");
				}
				mixIds.append("'" + mixIdlist.get(i).getMixId() + "'");
			}
		}
		return mixIds.toString();
	}

	/**
	 * The 0L fallback and any negative both come back as 0, e.g. "-5" gives 0 and "42" gives 42.
	 */
	private static long parsePositiveLong(String str) {
		long retLong = StringUtils2.parseLong(str, 0L);
		return retLong > 0 ? retLong : 0;
	}

	/**
	 * Unlike updateMusicInfo, this writes most fields unconditionally, so null or empty values
	 * from kgMusic overwrite what is stored. Only album id, album name and the probed optional
	 * columns are conditional.
	 */
	public static boolean updateMusicInfoOverride(KGMusic kgMusic) {
		if (kgMusic == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("publish_year", kgMusic.getPublishYear());
		values.put("language", kgMusic.getLanguage());
		values.put("mix_id", kgMusic.getMixId());
		values.put("artistName", kgMusic.getArtistName());
		values.put("trackName", kgMusic.getTrackName());
		values.put("display_name", kgMusic.getDisplayName());
		if (kgMusic.getAlbumID() > 0) {
			values.put("album_id", kgMusic.getAlbumID());
		}
		if (isValidAlbumName(kgMusic.getAlbumName())) {
			values.put("albumName", kgMusic.getAlbumName());
		}

		values.put("hash_320", kgMusic.getHash320());
		values.put("size_320", kgMusic.getSize320());
		values.put("sq_hash", kgMusic.getSqHash());
		values.put("sq_size", kgMusic.getSqSize());
		values.put("mvHashvalue", kgMusic.getMvHashValue());
		values.put("accompaniment_hash", kgMusic.getAccompanimentHash());
		values.put("accompaniment_time", Long.valueOf(kgMusic.getAccompanimentTime()));
		if (hasAccompanimentIdColumn()) {
			values.put("accompaniment_id", Integer.valueOf(kgMusic.getAccompanimentId()));
		}
		if (hasExtnameSuperColumn()) {
			values.put("hash_high", kgMusic.getHashHigh());
			values.put("duration_high", Long.valueOf(kgMusic.getDurationHigh()));
			values.put("bitrate_high", Long.valueOf(kgMusic.getBitrateHigh()));
			values.put("filesize_high", Long.valueOf(kgMusic.getSizeHigh()));
			values.put("privilege_high", Long.valueOf(kgMusic.getPrivilegeHigh()));
			values.put("hash_super", kgMusic.getHashSuper());
			values.put("duration_super", Long.valueOf(kgMusic.getDurationSuper()));
			values.put("bitrate_super", Long.valueOf(kgMusic.getBitrateSuper()));
			values.put("filesize_super", Long.valueOf(kgMusic.getSizeSuper()));
			values.put("privilege_super", Long.valueOf(kgMusic.getPrivilegeSuper()));
			values.put("extname_super", kgMusic.getExtNameSuper());
		}
		putIpMapAttr0(values, kgMusic);
		putSongNameSuffixFromMusic(values, kgMusic);
		putImageUrl(values, kgMusic);
		values.put("origin_is_accompany", Integer.valueOf(kgMusic.getOriginIsAccompany()));
		values.put("mix_id", kgMusic.getMixId());
		values.put("mvHashvalue", kgMusic.getMvHashValue());
		values.put("mv_match_time", Long.valueOf(kgMusic.getMvMatchTime()));
		values.put("is_server_hash", Integer.valueOf(kgMusic.getHashType()));
		values.put("author_id", Long.valueOf(kgMusic.getAuthorId()));
		putExtraId(values, kgMusic);
		putAikExtra(values, kgMusic);
		putSingers(values, kgMusic);
		putClassMapAttr(values, kgMusic);
		putWebHasFile(values, kgMusic);
		putQualityMap(values, kgMusic);
		putAiBizType(values, kgMusic);
		putAiSingEnable(values, kgMusic);

		boolean isSuccess = true;
		StringBuilder where = new StringBuilder();
		where.append("_id").append(" = ").append(kgMusic.getSid());
		int lineUpdated = 0;
		try {
			lineUpdated = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values,
					where.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success means exactly one row changed. An exception leaves lineUpdated at 0, so a thrown
		// update, a missing row and a selection that hits several rows all return false.
		if (lineUpdated != 1) {
			isSuccess = false;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + lineUpdated + " lines updated");
			}
		}
		Logger2.info("DBKugouSongs",
				"updateKGMusicInfoOverride() isSuccess: " + isSuccess + ", values: " + values.toString()
						+ ",where =" + where);
		LMFileLog.logDefault("DBKugouSongs",
				"updateKGMusicInfoOverride() isSuccess: " + isSuccess + ", values: " + values.toString());
		return isSuccess;
	}

	/**
	 * Opens the readable database, since the probe only reads the schema.
	 */
	private static void checkKugouSongsTable() {
		DatabaseHelperV7 dbHelper = DatabaseHelperV7.getInstance(AppState.getContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		probeColumns(db, "kugou_songs");
	}

	/**
	 * Same rules as joinPlaylistMixIds, applied to cloud files.
	 */
	public static String joinCloudMixIds(List<CaltaBexFile> mixIdlist) {
		if (mixIdlist == null || mixIdlist.size() == 0) {
			return null;
		}
		StringBuilder mixIds = new StringBuilder();
		int listSize = mixIdlist.size();
		for (int i = 0; i < listSize; i++) {
			if (mixIdlist.get(i).getMixId() > 0) {
				if (mixIds.length() != 0) {
					mixIds.append(", ");
				}
				mixIds.append("'" + mixIdlist.get(i).getMixId() + "'");
			}
		}
		return mixIds.toString();
	}

	private static void putAikExtra(ContentValues values, KGMusic kgMusic) {
		if (hasAikExtraColumn()) {
			values.put("aik_extra", AikMusicHelper.buildAikExtra(kgMusic));
		}
	}

	/**
	 * Does nothing if the column is absent or the map is empty. Pairs with a null key or value are
	 * skipped, and if all are skipped no batch is sent.
	 */
	public static void updateIpMapAttr0ByMixId(Map<Long, Long> update) {
		if (!hasIpMapAttr0ColumnCached()) {
			return;
		}
		if (update == null || update.isEmpty()) {
			return;
		}
		try {
			ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
			for (Long mixId : update.keySet()) {
				Long ipMapAttr0 = update.get(mixId);
				if (mixId != null && ipMapAttr0 != null) {
					cpo.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
							.withSelection("mix_id = " + mixId, null)
							.withValue("ip_map_attr0", ipMapAttr0).build());
				}
			}
			if (cpo.size() == 0) {
				return;
			}
			ContentProviderResult[] result = AppState.getContext().getContentResolver().applyBatch(KugouMedia.mediaAuthority, cpo);
			if (DebugLog.anyLogEnabled) {
				int resultLen = result.length;
				for (int i = 0; i < resultLen; i++) {
					Logger2.info("DBKugouSongs",
							"updateKGMusicIpMapAttr0ByMixiD() result: " + result[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads one row of the table to detect which optional columns it has.
	public static void probeColumns(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			// Only the column set is needed, so one row is enough. SQLite reports columns even
			// when the table has no rows, so the flags are set on an empty table too. If the query
			// throws, the flags keep their previous values, which are null before the first probe.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1 ", null);
			int columnCount = cursor.getColumnCount();
			if (DebugLog.anyLogEnabled) {
				Thread thread = Thread.currentThread();
				long threadId = thread.getId();
				String threadName = thread.getName();
				DebugLog.logDebugPair("DB_CHECK",
						"count:" + columnCount + ",mainThread:" + SystemUtils.isMainThread() + ",threadId:" + threadId
								+ ",threadName:" + threadName + ",isFore:"
								+ SystemUtils.isAppForeground(AppState.getContext()) + "\n"
								+ DebugLog.getStackTrace());
			}
			extnameSuperColumnExists = cursor.getColumnIndex("extname_super") >= 0;
			qualityMapColumnExists = cursor.getColumnIndex("quality_map") >= 0;
			songNameSuffixColumnExists = cursor.getColumnIndex("song_name_suffix") >= 0;
			ipMapAttr0ColumnExists = cursor.getColumnIndex("ip_map_attr0") >= 0;
			accompanimentIdColumnExists = cursor.getColumnIndex("accompaniment_id") >= 0;
			imageUrlColumnExists = cursor.getColumnIndex("image_url") >= 0;
			extraIdColumnExists = cursor.getColumnIndex("extra_id") >= 0;
			aiBizTypeColumnExists = cursor.getColumnIndex("ai_biz_type") >= 0;
			aiSingEnableColumnExists = cursor.getColumnIndex("ai_sing_enable") >= 0;
			classMapAttr0ColumnExists = cursor.getColumnIndex("class_map_attr0") >= 0;
			aikExtraColumnExists = cursor.getColumnIndex("aik_extra") >= 0;
			singersColumnExists = cursor.getColumnIndex("singers") >= 0;
			webHasFileColumnExists = cursor.getColumnIndex("web_has_file") >= 0;
			audioInfoUpdateTimeColumnExists = cursor.getColumnIndex("audio_info_update_time") >= 0;
			localMusicMatchTimeColumnExists = cursor.getColumnIndex("local_music_match_time") >= 0;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("DB_CHECK", "check:" + cursorToJson(cursor).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds a map from mix id to MusicInfo over every row of records. History supplies play time,
	 * play count and row id only for rows whose mix id is in historyMap. If rows share a mix id,
	 * the last one wins. Returns an empty map when historyMap is null or empty.
	 */
	public static ConcurrentHashMap<Long, MusicInfo> buildMusicInfoMap(
			ConcurrentHashMap<Long, HistoryRecord> historyMap, Cursor records, boolean getHashValue,
			boolean getMusicInfo) {
		ConcurrentHashMap<Long, MusicInfo> musicMap = new ConcurrentHashMap<Long, MusicInfo>();
		if (historyMap == null || historyMap.size() < 1) {
			return musicMap;
		}

		try {
			if (records != null) {
				boolean isHashActived = SongTableMigrations.isStdHashEnabled();

				for (records.moveToFirst(); !records.isAfterLast(); records.moveToNext()) {
					long mixId = CursorUtil.getLong(records, "mix_id");
					// The hash comes from hash_std when the std-hash switch is on, else from
					// hashValue, so the cursor must carry that column.
					String hashValue = isHashActived ? CursorUtil.getString(records, "hash_std")
							: CursorUtil.getString(records, "hashValue");
					MusicInfo item = new MusicInfo(mixId, hashValue);
					HistoryRecord historyItem = historyMap.get(mixId);
					if (historyItem != null) {
						// opTime is scaled by 1000, e.g. 1,700,000 becomes 1,700,000,000.
						item.setLastPlayTime(historyItem.getOpTime() * 1000L);
						item.setUpdateTime(historyItem.getPlayCount());
						item.setSongId(records.getLong(records.getColumnIndexOrThrow("_id")));
					}
					if (getMusicInfo) {
						item.setArtist(records
								.getString(records.getColumnIndexOrThrow("trackName")));
						item.setFileName(records
								.getString(records.getColumnIndexOrThrow("artistName")));
					}
					musicMap.put(mixId, item);
				}
			}
		} catch (Exception e) {
			DebugLog.logDebugPair("jamyall", "e " + Log.getStackTraceString(e));
			DebugLog.reportException(e);
		} finally {
			// Once history is non-empty, this method owns the cursor and closes it whatever
			// happens in the loop.
			try {
				if (records != null) {
					records.close();
				}
			} catch (Exception e) {
				DebugLog.logDebugPair("jamyall", "e " + Log.getStackTraceString(e));
				DebugLog.reportException(e);
			}
		}
		return musicMap;
	}

	private static void putAiBizType(ContentValues values, KGMusic kgMusic) {
		// ai_biz_type is written only when positive, so 0 never clears a stored type.
		if (hasAiBizTypeColumn() && kgMusic != null && kgMusic.getAiBizType() > 0) {
			values.put("ai_biz_type", Integer.valueOf(kgMusic.getAiBizType()));
		}
	}

	public static boolean updateMusicNames(List<KGMusic> musics) {
		return KugouSongsDao.updateMusicNameInfo(musics, false);
	}

	/**
	 * Runs only with both debug and file logging on, and shows a toast for each song whose hash
	 * was already seen. hashlist.contains makes this quadratic in the number of songs.
	 */
	private static void checkRepeatedMusic() {
		LMFileLog.logVerbose("MYFAVVOR", "checkRepeatMusic:");
		if (DebugLog.anyLogEnabled && LMFileLog.fileLogEnabled) {
			ArrayList<KGMusic> listMusic = getAllMusics();
			ArrayList<String> hashlist = new ArrayList<String>();
			if (ListUtil.isNotEmpty(listMusic)) {
				LMFileLog.logVerbose("MYFAVVOR", "插入后:");
				for (KGMusic music : listMusic) {
					MyFavUtils.printMusic(music, "当前数据中:");
					if (hashlist.contains(music.getHashValue())) {
						ToastUtil.showToast("出现重复歌曲了: " + music.getDisplayName());
					} else {
						hashlist.add(music.getHashValue());
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list for null or empty input and null on any failure. A query that throws
	 * leaves the cursor null, the loop then fails, and the outer handler returns null. Rows come
	 * back ordered by _id. Example: hashes a and b give "<hash column> in ('a','b')".
	 */
	public static List<MusicQuery> queryRecordsByHashes(List<String> hashes) {
		try {
			List<MusicQuery> ret = new ArrayList<MusicQuery>();
			if (ListUtil.isEmpty(hashes)) {
				return ret;
			}
			long mixId;
			long songId;
			String[] columns = { "mix_id", SongTableMigrations.hashColumnName(), "_id" };
			StringBuilder where = new StringBuilder();
			where.append(SongTableMigrations.hashColumnName() + " in (");
			for (int i = 0; i < hashes.size(); i++) {
				String hashValue = hashes.get(i);
				if (hashValue != null) {
					where.append("'");
					where.append(hashValue);
					where.append("'");
					if (i != hashes.size() - 1) {
						where.append(",");
					}
				}
			}
			where.append(")");
			Cursor cursor = null;
			try {
				cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
						columns, where.toString(), null, "_id");
			} catch (Exception e) {
			}
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					mixId = cursor.getLong(cursor.getColumnIndex("mix_id"));
					String hashValue = cursor.getString(cursor.getColumnIndex(SongTableMigrations.hashColumnName()));
					songId = cursor.getLong(cursor.getColumnIndex("_id"));
					ret.add(new MusicQuery(mixId, hashValue, songId));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike ai_biz_type, this is written for any value, 0 included.
	 */
	private static void putAiSingEnable(ContentValues values, KGMusic kgMusic) {
		if (hasAiSingEnableColumn() && kgMusic != null) {
			values.put("ai_sing_enable", Integer.valueOf(kgMusic.getAiSingEnable()));
		}
	}

	public static boolean updateMusicNameInfo(List<KGMusic> musics, boolean getRaw) {
		if (musics == null || musics.isEmpty()) {
			return false;
		}
		try {
			StringBuilder valueBuilder = new StringBuilder();
			StringBuilder whereBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			// 更新名称信息
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				String artistName;
				// getRaw picks the raw artist and track names. The display name is always the
				// processed one.
				if (getRaw) {
					artistName = music.getRawArtistName();
				} else {
					artistName = music.getArtistName();
				}
				String trackName;
				if (getRaw) {
					trackName = music.getRawTrackName();
				} else {
					trackName = music.getTrackName();
				}
				String displayName = music.getDisplayName();

				values.clear();
				if (!TextUtils.isEmpty(artistName))
					values.put("artistName", artistName);
				if (!TextUtils.isEmpty(trackName))
					values.put("trackName", trackName);
				if (!TextUtils.isEmpty(displayName))
					values.put("display_name", displayName);

				StringBuilder where = new StringBuilder();
				// With the cloud-lost config on, the row is chosen by checkMixIdWhateverHash from
				// mix id, hash and sid instead of by _id alone.
				if (CloudLostPrefs.isConfigEnabled()) {
					where.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(),
							music.getSid()));
					if (DebugLog.getReportLogEnabled())
						DebugLog.logDebugPair("LMFileLog.LFType.DBKugouSongs", "whereBuilder:" + where.toString());
				} else {
					where.append("_id = ").append(music.getSid());
				}
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values).withSelection(where.toString(), null).build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where.toString()).append(",");
			}

			ArrayList<ContentProviderResult> result = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			if (!CollectionUtil.isEmpty(result)) {
				int count = result.size();
				for (int i = 0; i < count; i++) {
					ContentProviderResult cpr = result.get(i);
					if (cpr == null) {
						continue;
					}
					// Result i is matched to musics i because the loop adds exactly one operation
					// per song, in list order. Keep that pairing, or the report names the wrong
					// song. A count of zero means no row matched that song's where clause.
					if (cpr.count <= 0 && i < musics.size()) {
						KGMusic music = musics.get(i);
						reportMusicEvent("updateKGMusicNameInfo",
								KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()), music);
					}
				}
			}
			Logger2.info("DBKugouSongs",
					"updateKGMusicNameInfo() valueBuilder: " + valueBuilder.toString() + " whereBuilder:" + whereBuilder);
			LMFileLog.logDefault("DBKugouSongs",
					"updateKGMusicNameInfo() valueBuilder: " + valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
	}

	public static void clearAikExtra() {
		if (!KugouSongsDao.hasAikExtraColumn()) {
			return;
		}

		// Each pattern matches the key name with its JSON quotes, e.g. %"make_same_url"%, so any
		// row whose aik_extra mentions one of these keys is selected.
		KugouSongsDao.updateAikExtras("aik_extra LIKE ? OR aik_extra LIKE ? OR aik_extra LIKE ?", new String[] {
				"%\"" + "make_same_url" + "\"%", "%\"" + "sing_same_url" + "\"%",
				"%\"" + "scene_entries_json" + "\"%" }, null, null, null);
	}
}
