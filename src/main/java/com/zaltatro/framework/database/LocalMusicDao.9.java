package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import app.context2.AppState;
import localmusic.LocalMusicUtil;
import musicconfig.LocalMusicPathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.sqlite.database.sqlite.SQLiteDiskIOException;

public class LocalMusicDao {
	/**
	 * Shared feature flags. They decide which columns a delete resets and whether edited albums
	 * are left out of the album list.
	 */
	public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
	/**
	 * 批量更新本地歌曲的删除状态
	 * 
	 * @param localMusics
	 *            要更新的数据库的音频
	 */
	public static int deleteLocalMusicRecordsInternal(LocalMusic localMusics[], @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value, boolean sync_quque) {
		LMFileLog.logVerbose("Scan", "updateDeleteState() called with: localMusics = [" + "], state = [" + value + "]");
		int effect = 0;
		if (localMusics == null || localMusics.length == 0)
			return effect;
		try {
			// Only a delete (value 1) prepares the affected songs first. Restoring or any other
			// value skips this and only rewrites the flags below.
			if (1 == value) {
				List<LocalMusic> deleteList = new ArrayList<>();
				Collections.addAll(deleteList, localMusics);
				prepareDeleteList(deleteList);
			}

			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			StringBuilder sb = new StringBuilder();
			ContentProviderOperation.Builder builder;
			ContentValues value_1;
			for (int i = 0; i < localMusics.length; i++) {
				value_1 = new ContentValues();
				value_1.put("is_delete", value);
				// is_user_add becomes 1 only when value is 0. Every other value, 1 included,
				// clears it.
				value_1.put("is_user_add", value == 0 ? 1 : 0);
				if (sync_quque) {
					// addedtime is refreshed only on the sync path; otherwise the stored time is
					// kept.
					value_1.put("addedtime", System.currentTimeMillis());
				}
				// Each group of recognition columns is reset only while its feature flag in
				// updateEntity is on. With a flag off, those columns keep their old values even
				// for a deleted song.
				if (value == 1) { //被删除的歌曲，也同时删除识别的数据
					value_1.put("is_finish_correct_song", 0);
					value_1.put("is_need_correct_song", 0);

					//音频特征
					if (updateEntity.isAudioBpmEnabled()) {
						value_1.put("is_user_set_audio_bpm", 0);
						value_1.put("audio_bpm", 0);
						value_1.put("audio_bpm_match_time", 0);
					}

					if (updateEntity.isMatchStatusEnabled()) {
						//修改专辑
						value_1.put("match_status", 0);
						value_1.put("is_edit_album_info", 0);
						// old_sid is reset to -1, not 0, unlike the other cleared columns.
						value_1.put("old_sid", -1);
					}

					if (updateEntity.isCorrectNameEnabled()) {
						//修正歌名
						value_1.put("column_correct_name_status", 0);
					}

					if (updateEntity.isGenreEnabled()) {
						//流派
						value_1.put("column_genre", "");
						value_1.put("genre_match_time", 0L);
					}

				}
				// Each song gets its own update, selected by its _id, so one batch holds exactly
				// one operation per array element.
				sb.append("_id")
						.append("=")
						.append(localMusics[i].getId());

				builder = ContentProviderOperation.newUpdate(LocalMusicUris.localMusicItemUri);
				builder.withValues(value_1);
				builder.withSelection(sb.toString(), null);
				operations.add(builder.build());
				// Clearing the builder is required because it is reused for every row. Without
				// this each selection would carry all earlier ids joined together.
				sb.setLength(0);
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			// This counts the results returned by the batch, not the rows that matched. A null
			// result, or any exception, leaves 0.
			effect = (results != null) ? results.size() : 0;


		} catch (Exception e) {
			e.printStackTrace();
		}
		return effect;
	}

	private static int queryCount(Uri uri, String selects, String[] selectArgs) {
		int count = 0;
		String[] sum = new String[]{"count(*)"};
		Cursor cursor = null;
		try {
			cursor = MediaStoreQueryUtil.query(AppState.getContext(), uri, sum, selects, selectArgs, null);

			if (cursor == null) {
				return 0;
			}
			// count(*) always yields one row, so the result of moveToFirst is not checked. A null
			// cursor or an exception gives 0.
			cursor.moveToFirst();
			count = cursor.getInt(0);

		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	public static ArrayList<SongClassification> getLocalAlbumList() {
		Cursor c = null;
		//is_edit_album_info=1 的歌曲不计入专辑列表
		String albumSelect = updateEntity.isMatchStatusEnabled() ? " AND localmusic.is_edit_album_info=0" : "";
		String sql="SELECT COUNT(localalbum.albumid) AS a, singer,singer_pinying_name,singer_pinying_name_simple,singer_digit_name,singer_digit_name_simple," +
				LocalAlbumDao.getAlbumProjection() +
				" FROM localmusic LEFT JOIN kugou_songs ON localmusic.songid=kugou_songs._id AND is_user_add= 1 " +
				" LEFT JOIN file ON file.fileid = localmusic.fileid" +
				" LEFT JOIN localalbum ON kugou_songs.album_id = localalbum.albumid" +
				" WHERE localalbum.albumid IS NOT NULL AND localalbum._id in (select _id from localalbum where _id in (select min(_id) from localalbum group by [albumid]))" +
				"AND localmusic.is_delete=0" + albumSelect +
				" GROUP BY localalbum.albumid COLLATE NOCASE ORDER BY a DESC";

		try {
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair("CWF_DAO", "查询本地专辑数据  sql：\n" + sql);

			c = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);

		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		// Failures yield an empty list, never null.
		ArrayList<SongClassification> _list = new ArrayList<SongClassification>();
		try {
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					SongClassification sc = new SongClassification();
					sc.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
					sc.setAlbumId(c.getLong(c.getColumnIndexOrThrow("albumid")));
					sc.setAlbumPublishTime(c.getString(c.getColumnIndexOrThrow("publishtime")));
					sc.setIcon(c.getString(c.getColumnIndexOrThrow("albumicon")));
					sc.setName(c.getString(c.getColumnIndexOrThrow("albumname")));
					// The pinyin and digit sort keys are carried in the year, tag, subtitle,
					// publisher, artist, genre, region and language fields. Callers must read them
					// from there.
					sc.setYear(c.getString(c.getColumnIndexOrThrow("album_pinying")));
					sc.setTag(c.getString(c.getColumnIndexOrThrow("album_pinying_simple")));
					sc.setSubtitle(c.getString(c.getColumnIndexOrThrow("album_digit")));
					sc.setPublisher(c.getString(c.getColumnIndexOrThrow("album_digit_simple")));
					sc.setArtist(c.getString(c.getColumnIndexOrThrow("singer_pinying_name")));
					sc.setGenre(c.getString(c.getColumnIndexOrThrow("singer_pinying_name_simple")));
					sc.setRegion(c.getString(c.getColumnIndexOrThrow("singer_digit_name")));
					sc.setLanguage(c.getString(c.getColumnIndexOrThrow("singer_digit_name_simple")));
					sc.setType(c.getInt(c.getColumnIndexOrThrow("type")));
					// categoty is read only when the result has that column.
					if (c.getColumnIndex("categoty") > -1) {
						sc.setQuality(c.getInt(c.getColumnIndexOrThrow("categoty")));
					}
					sc.setOid(c.getLong(c.getColumnIndexOrThrow("oid")));
					sc.setOrid(c.getLong(c.getColumnIndexOrThrow("orid")));

					sc.setNumOfTracks(c.getInt(c.getColumnIndexOrThrow("a")));

					String singer = c.getString(c.getColumnIndexOrThrow("singer"));
					String albumArtist = c.getString(c.getColumnIndexOrThrow("albumartist"));
					// The subtitle shows albumartist only when it is present and differs from
					// singer.
					if (TextUtils.isEmpty(albumArtist) || albumArtist.equals(singer)) {
						sc.setSubName(singer);
					} else {
						sc.setSubName(albumArtist);
					}
					_list.add(sc);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LocalMusicUtil.logError("album", "ByAlbumId: " + e.getMessage());
			DebugLog.reportException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return _list;
	}

	private static String cachedSelection;
	private static HashSet<String> cachedPathSet;
	/**
	 * 同步补全歌曲文件的歌手/歌名及其拼音信息
	 */
	public static void updateFileInfo(List<LocalMusic> list) {
		// Runs the database write on the calling thread.
		updateFileInfoAsync(list, false);
	}
	public static void updateFileInfoAsync(final List<LocalMusic> list, boolean async) {
		final List<KGFile> kgFiles = new ArrayList<>();
		String taskId = DebugLog.getReportLogEnabled() ? "" : "" + DebugLog.currentStackTrace().hashCode();
		if (DebugLog.getReportLogEnabled()) {
			PriribexUtilsCommon.startTiming(taskId + "_本地歌曲查询fast updateFileInfo任务 耗时");
		}
		StringBuilder needUpdateIds = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			KGFile file = list.get(i).getKgFile();
			// Only files with both pinyin fields empty are processed, so running this again skips
			// files already filled in.
			if (file != null && TextUtils.isEmpty(file.getPinyinSinger()) && TextUtils.isEmpty(file.getPinyinSong())) {
				//未解析元数据时从文件名切分歌手/歌名，否则直接取文件中的歌手/歌名
				String[] singerAndSong = new String[2];
				// Without parsed metadata, the singer and title are split out of the file name.
				if (!list.get(i).isMetadataParsed()){
					singerAndSong = ArtistMatcherHelper.segmentText(list.get(i).getKgFile().getFileName());
				} else{
					singerAndSong[0]= file.getSinger();
					singerAndSong[1]= file.getTrackName();
				}
				file.setSinger(singerAndSong[0]);
				file.setTrackName(singerAndSong[1]);
				list.get(i).setTrackName(singerAndSong[1]);
				list.get(i).setArtistName(singerAndSong[0]);

				String songname = singerAndSong[1];
				// Index 0 is the full form and index 1 the simple form. The digit forms are the
				// initials of each.
				String[] songNamespilter = NameSplitter.splitName(songname);
				String digitSong = NameSplitter.toInitials(songNamespilter[0].toCharArray());
				String digitSongSimple = NameSplitter.toInitials(songNamespilter[1].toCharArray());
				file.setPinyinSong(songNamespilter[0]);
				file.setPinyinSongSimple(songNamespilter[1]);
				file.setDigitSong(digitSong);
				file.setDigitSongSimple(digitSongSimple);
				String singername = singerAndSong[0];
				String[] singerNamespilter = NameSplitter.splitName(singername);

				String digitSinger = NameSplitter.toInitials(singerNamespilter[0].toCharArray());
				String digitSingerSimple = NameSplitter.toInitials(singerNamespilter[1].toCharArray());
				file.setPinyinSinger(singerNamespilter[0]);
				file.setPinyinSingerSimple(singerNamespilter[1]);
				file.setDigitSinger(digitSinger);
				file.setDigitSingerSimple(digitSingerSimple);

				kgFiles.add(file);
				if (DebugLog.getReportLogEnabled()) {
					needUpdateIds.append("'").append(file.getFileId()).append("'").append(",");
				}
			}
		}
		if (DebugLog.getReportLogEnabled()) {
			PriribexUtilsCommon.stopTiming(taskId + "_本地歌曲查询fast updateFileInfo任务 耗时");
		}
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logDebug(taskId + "_本地歌曲查询fast modifyKGFileInfo任务,更新数 = " + kgFiles.size() + ",need update fileIds = " + needUpdateIds);
		}
		// Entries in list are changed in place before either path. Only the database write is
		// deferred when async is true.
		if (kgFiles.size() > 0) {
			final String realTaskId = taskId;
			Runnable runnable = () -> {
				updateFileInfoWithLog(realTaskId, kgFiles);
			};
			if (async) {
				ThreadUtils2.executeOnScheduler(runnable);
			} else {
				runnable.run();
			}
		}
	}


	private static class IntPair {
		public int songCount;
		public int correctCount;
	}
	public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList(0);
	/**
	 * 查询用户自己添加的歌曲的数量
	 */
	public static int getUserAddedCount() {
		return queryCount(LocalMusicUris.localMusicItemUri, "is_user_add= 1 AND is_delete=0", null);
	}

	/**
	 * 按所在文件夹对本地歌曲分类
	 */
	public static ArrayList<SongClassification> getSongClassificationFromLocalMusicSortByPath() {
		cachedSelection = DefaultPrefs.getInstance().getCachedSelection();
		try {
			// Any failure reading the config, including a failed cast, leaves an empty set.
			cachedPathSet = (HashSet) LocalMusicPathConfig.getConfigs().get(1);
		} catch (Exception e) {
			cachedPathSet = new HashSet<>();
		}
		List<LocalMusic> localMusicWithFile = getLocalMusicWithFile(0);
		if (localMusicWithFile == null || localMusicWithFile.size() == 0) {
			// This shared list is returned to every caller with no songs, so callers must not add
			// to it.
			return EMPTY_ALBUM_LIST;
		}
		HashMap<String, IntPair> folderCounts = new HashMap<>();
		Map<String, SongClassification> savedFolders = null;
		for (LocalMusic music : localMusicWithFile) {
			if (music.getKgFile() == null) {
				continue;
			}
			String folder = music.getKgFile().getFolderPath();
			// With no stored folder path, the parent of the file path is used.
			if (TextUtils.isEmpty(folder)) {
				folder = FileUtil.getParentPath(music.getKgFile().getFilePath());
			}
			if (folderCounts.containsKey(folder)) {
				IntPair pair = folderCounts.get(folder);
				pair.songCount++;
				if (music.isCorrected()) {
					pair.correctCount++;
				}
				folderCounts.put(folder, pair);
				continue;
			}
			IntPair pair = new IntPair();
			pair.songCount = 1;
			if (music.isCorrected()) {
				pair.correctCount = 1;
			}
			folderCounts.put(folder, pair);
		}
		ArrayList<SongClassification> result = new ArrayList<>(folderCounts.size());
		boolean customSort = SettingPrefs.getInstance().getLocalMusicSortType() == 18;
		List<SongClassification> newFolders = new ArrayList<>();
		List<SongClassification> staleFolders = new ArrayList<>();
		if (customSort) {
			List<SongClassification> saved = FolderSortDao.queryAll();
			savedFolders = new HashMap<>();
			if (saved != null && !saved.isEmpty()) {
				for (SongClassification sc : saved) {
					savedFolders.put(sc.getName(), sc);
					// A saved folder survives only if it still holds at least one corrected song.
					// Otherwise its row is deleted below. It still lends its saved sort index on
					// this call, so the next call re-adds it as a new folder.
					if (folderCounts.containsKey(sc.getName()) && folderCounts.get(sc.getName()).correctCount > 0) {
						continue;
					}
					staleFolders.add(sc);
				}
			}
		}
		// index advances for every folder, including ones skipped for an empty name or a missing
		// directory. Ids can therefore have gaps and are not positions in the result.
		int index = 0;
		for (Map.Entry<String, IntPair> entry : folderCounts.entrySet()) {
			String key = entry.getKey();
			if (TextUtils.isEmpty(key)) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoPair("localmusic", "getSongClassificationFromLocalMusicSortByPath name is null");
				}
				continue;
			}
			File file = new PathFile(key);
			// Folders no longer on disk are dropped from the result and never reach the sort
			// table.
			if (file.exists()) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoPair("LocalMusicDao", "getSongClassificationFromLocalMusicSortByPath name: " + key + " lastModifiedTime: " + file.lastModified());
				}
				SongClassification sc = new SongClassification();
				IntPair value = entry.getValue();
				sc.setId(index);
				sc.setNumOfTracks(value.songCount);
				sc.setName(key);
				sc.setLastModified(file.lastModified());
				if (value.correctCount > 0) {
					sc.setHasCorrectedSongs(true);
				} else {
					sc.setHasCorrectedSongs(false);
				}
				// Folders that isKugouPath accepts go to the front. The rest follow in HashMap
				// iteration order, which is unspecified.
				if (isKugouPath(key)) {
					sc.setLabel("Cylevel\u672a\u97f3");
					result.add(0, sc);
				} else {
					result.add(sc);
				}
				if (savedFolders != null) {
					if (savedFolders.containsKey(key)) {
						sc.setSortIndex(savedFolders.get(key).getSortIndex());
					} else {
						newFolders.add(sc);
					}
				}
			}
			index++;
		}
		// Inserts run before stale rows are deleted.
		if (!newFolders.isEmpty()) {
			FolderSortDao.insertAll(newFolders);
		}
		if (!staleFolders.isEmpty()) {
			FolderSortDao.deleteAll(staleFolders);
		}
		return result;
	}

	/**
	 * 删除数据库本地歌曲
	 *
	 * @param localMusics
	 *            要删除的数据库的音频
	 */
	public static int deleteLocalMusic(LocalMusic[] localMusics) {
		if (localMusics == null || localMusics.length == 0) {
			return 0;
		}
		LMFileLog.logVerbose("Scan", "deleteLocalMusic() called with  delete length: " + localMusics.length + "musics = [" + localMusics + "]");
		List<LocalMusic> deleteList = new ArrayList<>();
		StringBuilder trackNames = new StringBuilder();
		for (LocalMusic music : localMusics) {
			deleteList.add(music);
			trackNames.append(music.getTrackName());
			trackNames.append(" , ");
		}
		LMFileLog.logInfo("DBLocalMusic", "deleteLocalMusic() deleteMusic trackNames: "
				+ trackNames.append("   \n getStack():").append(DebugLog.currentStackTrace()).toString());
		// Both steps run before the row delete, so they have already happened even if the delete
		// fails.
		prepareDeleteList(deleteList);
		onLocalMusicDeleted(deleteList);
		StringBuilder where = new StringBuilder();
		where.append("_id");
		where.append(" IN (");
		for (int i = 0; i < localMusics.length; i++) {
			KGMusic music = localMusics[i];
			if (music != null) {
				where.append(music.getId());
				where.append(",");
			}
		}
		// Drops the trailing comma left by the loop.
		if (where.charAt(where.length() - 1) == ',') {
			where.deleteCharAt(where.length() - 1);
		}
		where.append(")");
		LMFileLog.logDebug("DBLocalMusic", "deleteLocalMusic() where: " + where.toString());
		try {
			// Returns the number of rows deleted. A disk I/O error returns -1, while other
			// exceptions propagate.
			return AppState.getContext().getContentResolver().delete(LocalMusicUris.localMusicItemUri, where.toString(), null);
		} catch (SQLiteDiskIOException e) {
			DebugLog.reportException(e);
			return -1;
		}
	}
}
