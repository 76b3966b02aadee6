/*
 * Keeps a list of rows with a map from an index letter, "a" to "z" or "#", to the position of the
 * first row filed under that letter. indexSongs stores the list and type code, clears the map and
 * refills it through fillLetterIndex. setSongs and setList replace only the list, leaving the map
 * and type code as they were. Each method first offers the call to SwordProxy and returns early
 * when it reports the call handled.
 */
package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import app.logging.Logger2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 有字母索引功能的List
 */
public class LetterIndexedList<T> {
	// 字母索引
	private HashMap<String, Integer> letterIndex;
	// 歌曲
	private ArrayList<T> songs;

	/**
	 * Type code passed to fillLetterIndex; the default 0 matches none of its branches, so nothing
	 * would be indexed under it.
	 */
	private int sortType = 0;

	public LetterIndexedList() {
		letterIndex = new HashMap<String, Integer>();
		songs = new ArrayList<T>();
	}

	/**
	 * Walks data_list once and records, for each letter, the first index whose row has sort info.
	 * Types 1 and 4 need LocalMusic rows, and types 2, 3, 5, 6, 7 and 8 need SongClassification
	 * rows; a row of another class throws ClassCastException. Any other type leaves sort_type at
	 * -1, so the map stays empty.
	 */
	private static <T> void fillLetterIndex(List<T> data_list,
			int type, HashMap<String, Integer> map) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy3Arg(data_list, type, map, null,
						291486546748954L).isSupported)
			return;

		for (int i = 0; i < data_list.size(); i++) {
			String find_key = null;
			int sort_type = -1;
			if (type == 1) {
				LocalMusic local_music = (LocalMusic) data_list.get(i);
				// 会存在空行数据
				if (local_music != null && local_music.getSong() != null) {
					find_key = local_music.getSong().getSortName();
					sort_type = local_music.getSong().getSortType();
				}
			} else if (type == 4) {
				LocalMusic localMusic = (LocalMusic) data_list.get(i);
				if (localMusic.getSong() != null) {
					find_key = localMusic.getSong().getPinyinName();
					sort_type = localMusic.getSong().getPinyinType();
					// Falls back to the general sort kind when the row has no pinyin kind.
					if (sort_type == -1) {
						sort_type = localMusic.getSong().getSortType();
					}
				}
			} else if (type == 2) {
				SongClassification kugou_album = (SongClassification) data_list
						.get(i);
				find_key = kugou_album.getPinyinName();
				sort_type = kugou_album.getPinyinType();
			} else if (type == 3 || type == 7) {
				SongClassification kugou_artist = (SongClassification) data_list
						.get(i);
				find_key = kugou_artist.getSingerPinyinName();
				sort_type = kugou_artist.getPinyinType();
			} else if (type == 5 || type == 8) {
				SongClassification kugou_album = (SongClassification) data_list
						.get(i);
				find_key = kugou_album.getPinyinName();
				sort_type = kugou_album.getNamePinyinType();
			} else if (type == 6) {
				SongClassification kugou_album = (SongClassification) data_list
						.get(i);
				find_key = kugou_album.getSecondaryPinyinName();
				sort_type = kugou_album.getSecondaryPinyinType();
			}

			char first_char;
			String letter;
			// Only kinds 1 and 3 whose key starts with a lowercase letter get their own bucket; an
			// uppercase or non-letter start, or any other kind, goes to "#". Example: keys
			// "apple", "avocado", "banana", all kind 1, give a→0 and b→2.
			if (!TextUtils.isEmpty(find_key)
					&& (sort_type == 3 || sort_type == 1)
					&& (first_char = find_key.charAt(0)) >= 'a'
					&& first_char <= 'z') {
				letter = "" + first_char;
			} else {
				letter = "#";
			}
			// -1 表示没有可用的排序信息
			if (sort_type != -1) {
				// Skipped rows still advance i, so stored positions index the full list, blank
				// rows included.
				putIfAbsentIndex(map, letter, i);
			}

		}
	}

	private static void putIfAbsentIndex(HashMap<String, Integer> map,
			String key, Integer value) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy3Arg(map, key, value, null,
						291465071911965L).isSupported)
			return;
		// Keeping the first index makes each entry point at the start of a letter's run, which
		// holds when the list is already sorted by the same key.
		if (!map.containsKey(key))
			map.put(key, value);
	}

	/**
	 * 获取歌曲列表
	 */
	public ArrayList<T> getSongs() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this,
					291469366879262L);
			if (result.isSupported)
				return (ArrayList<T>) result.result;
		}

		return songs;
	}

	/**
	 * 设置歌曲列表
	 */
	public void setSongs(ArrayList<T> songs) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy1Arg(songs, this, 291473661846559L).isSupported)
			return;
		// The size goes to three log sinks, counting a null or empty list as 0.
		Logger2.info("LocalLost",
				("LocalMusicSrotedResult() setSongs.size = " + ((DeviceInfoUtils
						.isListNotEmpty(songs)) ? songs.size() : 0)));
		DebugLog.logReleasePair("LocalLost",
				("LocalMusicSrotedResult() setSongs.size = " + ((DeviceInfoUtils
						.isListNotEmpty(songs)) ? songs.size() : 0)));
		LMFileLog.logMessage("LocalLost",
				("LocalMusicSrotedResult() setSongs.size = " + ((DeviceInfoUtils
						.isListNotEmpty(songs)) ? songs.size() : 0)));
		this.songs = songs;
	}

	/** Callers' name for getSongs. */
	public ArrayList<T> getList() {
		// Goes through getSongs, so the proxy check still applies.
		return getSongs();
	}

	/** Callers' name for setSongs. */
	public void setList(ArrayList<T> songs) {
		setSongs(songs);
	}

	/** Callers' name for indexSongs. */
	public void setIndexedList(ArrayList<T> songs, int sortType) {
		indexSongs(songs, sortType);
	}

	/**
	 * 设置歌曲列表,同时根据sortType更新字母索引
	 */
	public void indexSongs(ArrayList<T> songs, int sortType) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy2Arg(songs, sortType, this,
						291477956814360L).isSupported)
			return;
		// A null list is ignored, so the previous list, type code and map stay in place.
		if (songs == null) {
			return;
		}
		this.sortType = sortType;
		this.songs = songs;
		// 重新更新Index
		letterIndex.clear();
		long s_time = System.currentTimeMillis();
		LetterIndexedList.fillLetterIndex(songs, this.sortType, letterIndex);
		DebugLog.logDebugPair("david", this.sortType + "--取出首字母times-- "
				+ (System.currentTimeMillis() - s_time));
	}

}
