/*
 * Holds the two trace events for the song list's back-to-top control, one for exposure and one for
 * click, as shared constants.
 */
package com.zaltatro.android.common.delegate;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SongListTraceEvents {
    /**
     * 歌曲列表-回到顶部-曝光
     */
    public static final EasyTraceEvent EXPOSE_EVENT = new EasyTraceEvent(126171, "歌曲列表", "曝光", "回到顶部");

    /**
     * 歌曲列表-回到顶部-点击
     */
    public static final EasyTraceEvent CLICK_EVENT = new EasyTraceEvent(126172, "歌曲列表", "点击", "回到顶部");
}
