/*
 * Source-only annotation that holds string constants naming the entry screens where an exposure is
 * recorded; only the constants remain usable after compilation.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GrayExposeTask$GrayExposeR {
	/********曝光入口*******/

    String CNewSongFrag = "首页新歌";
    String CHomeSpecialFrag = "首页歌单";
    String CSongFrag = "收藏单曲页";
    String CPlaylistFrag = "收藏歌单页";
    String CAlbumDetailPage = "专辑详情页";
    String CRecentFrag = "最近播放单曲页";
    String CSpecialFrag = "歌单";
    String CYueKuFrag = "乐库";
}
