/*
 * Carries the questionId and the singer's uid so listeners can refresh lyrics for that singer.
 * Both values go through the HippyMap under their own names.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 通知观众/同唱者获取歌词，观众/同唱者从自己服务端获取唱该歌曲人的最新一话的歌词，从而刷新歌词列表
public class OcrStartAudienceLyricRefreshReq extends BaseRequest {
    public String questionId;
    /**
     * singerUid is a Long here, while PlayerAudioVolume carries uid as a String, so the two uid
     * forms cannot be swapped without conversion.
     */
    public Long singerUid;

    @Override
    public OcrStartAudienceLyricRefreshReq fromMap(HippyMap data) {
        OcrStartAudienceLyricRefreshReq instance = new OcrStartAudienceLyricRefreshReq();
        instance.questionId = (String) data.getString("questionId");
        instance.singerUid = (Long) data.getLong("singerUid");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("questionId", questionId);
        evvivoMap.pushLong("singerUid", singerUid);
        return evvivoMap;
    }

}
