/*
 * Inflates share-option layouts into a container in the order given by a comma-separated remote
 * config value. When that value does not name every known option, it falls back to a built-in
 * order. It also records where the milestone entry falls, for ShareBitmapCache.
 */
package com.zaltatro.android.share.countersign.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShareListSortHelper {
	
	/** 以 , 分割的分享项排序列表 */
	public static final ConfigKey SONG_SHARE_SORT_KEY = new ConfigKey("listen.switchparam.song_share_list_sort");
	
	/**
	 * 校验排序列表是否包含全部合法项
	 */
	private static boolean isValidSortList(String sortList) {
		if (TextUtils.isEmpty(sortList))
			return false;
		
		// Returns true only when every one of the ten known names appears; unknown or repeated
		// names are allowed. Example: "milestone,wx_state" leaves eight names unmatched and
		// returns false.
		String[] sortListStr = sortList.split(",");
		
		String validSortListStr = "music_magic,share_cd_mode,milestone,lyric_video,follow_listen,music_group_photo,music_card,lyric_poster,wx_state,cc_video";
		String[] validSortList = validSortListStr.split(",");

		Set<String> set = new HashSet<>(Arrays.asList(validSortList));
		
		for (String str : sortListStr) {
			set.remove(str);
		}
		
		return set.size() == 0;
	}
	
	/**
	 * 排序添加布局
	 */
	public static void addSortedLayouts(LinearLayout container) {        
		String sortList = ConfigManager2.getInstance().getConfig(SONG_SHARE_SORT_KEY);
		String defaultSortList = "music_magic,share_cd_mode,milestone,lyric_video,follow_listen,music_group_photo,music_card,lyric_poster,wx_state,cc_video";
		if (TextUtils.isEmpty(sortList))
			sortList = "";
		// 没有 cc_video 时追加
        if (!sortList.contains("cc_video")){
            sortList += ",cc_video";
        }
		if(!isValidSortList(sortList)){
			DebugLog.logWarning("ShareListSortHelper", "sortList is valide " + sortList);
			sortList = defaultSortList;
		}
		
		String[] list = sortList.split(",");
				
		Map<String, Integer> layouts = new HashMap<String, Integer>();
		layouts.put("lyric_video", R.layout.comm_share_single_song_lyric_video_layout);
		layouts.put("music_group_photo", R.layout.comm_share_single_song_music_group_photo_layout);
		layouts.put("music_card", R.layout.comm_share_single_song_music_card_layout);
		layouts.put("lyric_poster", R.layout.comm_share_single_song_lyric_poster_layout);
		layouts.put("wx_state", R.layout.comm_share_single_song_wx_state_layout);
		
		// index counts only entries that are milestone or have a mapped layout. With the default
		// order, music_magic and share_cd_mode are skipped and milestone becomes 1. lyric_video
		// through wx_state are then inflated and appended to the container as 2 to 5.
		int index = 0;
		for (String it : list) {
			boolean add = TextUtils.equals("milestone", it);
			if (layouts.containsKey(it) || add) {
				Integer share = layouts.get(it);
				index += 1;
				if (add)
					ShareBitmapCache.getInstance().setMilestoneIndex(index);
				if (share != null)
					LayoutInflater.from(container.getContext()).inflate(share, container, true);
			}
		}

	}
	
}
