/*
 * Carries a list of user ids, uids, for stream playback. The HippyArray is passed through under
 * the key uids in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 播放RTC视频流, uids 可传一个或多个 uid
 */
public class PlayStreamReq extends BaseRequest {
    // 用户id列表
    public HippyArray uids = new HippyArray();

    @Override
    public PlayStreamReq fromMap(HippyMap data) {
        PlayStreamReq instance = new PlayStreamReq();
        // The default empty array applies only to directly constructed instances. fromMap assigns
        // whatever getArray returns for uids.
        instance.uids = (HippyArray) data.getArray("uids");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushArray("uids", uids);
        return evvivoMap;
    }

}
