package com.zaltatro.android.common.entity;

import com.zaltatro.framework.netmusic.search.entity.SearchVersionSongInfo;

/**
 * 歌词搜歌 歌曲信息
 */
public class Song4LyricSearch extends SearchVersionSongInfo {}
