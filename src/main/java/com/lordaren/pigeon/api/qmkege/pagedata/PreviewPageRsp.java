/*
 * Response with preview page data: page type, song id, user id, score and rank, plus the inherited
 * code and message. fromMap reads these seven keys into a new instance, and toMap writes the same
 * seven back in the same order.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 预览页数据
 */
public class PreviewPageRsp extends BaseResponse {

    // 页面类型
    public Long pageType;

    // 歌曲id
    public String songid;

    // 用户id
    public Long uid;

    // 歌曲得分
    public Long score;

    // 歌曲排名
    public String rank;

    @Override
    public PreviewPageRsp fromMap(HippyMap evvivoMap) {
        PreviewPageRsp obj = new PreviewPageRsp();
        obj.pageType = evvivoMap.getLong("pageType");
        // songid and rank use the string getter and pusher, while pageType, uid and score use the
        // Long ones, so changing a field's type means changing both methods.
        obj.songid = evvivoMap.getString("songid");
        obj.uid = evvivoMap.getLong("uid");
        obj.score = evvivoMap.getLong("score");
        obj.rank = evvivoMap.getString("rank");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("pageType", pageType);
        map.pushString("songid", songid);
        map.pushLong("uid", uid);
        map.pushLong("score", score);
        map.pushString("rank", rank);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
