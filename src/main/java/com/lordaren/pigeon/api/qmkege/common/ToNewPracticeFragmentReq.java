/*
 * Carries the song details for opening a practice screen, namely a song mid, name, resource mask
 * and source page id, to and from a HippyMap under lowercase keys.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ToNewPracticeFragmentReq extends BaseRequest {
    /**
     * 歌曲Mid，string类型
     */
    public String songid;
    /**
     * 歌曲名称，string类型
     */
    public String songname;
    /**
     * 歌曲资源, number类型
     */
    public Long songmask;
    /**
     * 来源页面ID，string类型
     */
    public String frompage;

    @Override
    public ToNewPracticeFragmentReq fromMap(HippyMap map) {
        ToNewPracticeFragmentReq obj = new ToNewPracticeFragmentReq();
        obj.songid = map.getString("songid");
        obj.songname = map.getString("songname");
        // songmask is the one numeric field; it is copied as a whole long, and its bits are not
        // inspected here.
        obj.songmask = map.getLong("songmask");
        obj.frompage = map.getString("frompage");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("songid", songid);
        evvivoMap.pushString("songname", songname);
        evvivoMap.pushLong("songmask", songmask);
        evvivoMap.pushString("frompage", frompage);
         return evvivoMap;
    }
}
