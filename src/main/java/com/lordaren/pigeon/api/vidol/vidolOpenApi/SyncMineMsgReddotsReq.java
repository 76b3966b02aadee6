/*
 * Carries a red-dot count and a show flag between Java and a Hippy map.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SyncMineMsgReddotsReq extends BaseRequest{
    /**
     * 红点总数
     */
    public Long reddotsNum;
    /**
     * 是否展示红点
     */
    public Boolean isShowReddots;
    

    @Override
    public SyncMineMsgReddotsReq fromMap(HippyMap evvivoMap) {
        SyncMineMsgReddotsReq data = new SyncMineMsgReddotsReq();
        // The count and the flag are read from separate keys and never checked against each other,
        // so a nonzero count can arrive with the flag false.
        data.reddotsNum = evvivoMap.getLong("reddotsNum");
        data.isShowReddots = evvivoMap.getBoolean("isShowReddots");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("reddotsNum", reddotsNum);
        map.pushBoolean("isShowReddots", isShowReddots);
        return map;
    }
}
