/*
 * Carries a network quality level between the Hippy layer and native code. It converts one Long
 * field, netQualityLevel, to and from a HippyMap under the same key. The inherited code and
 * message are neither read nor written.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 网络状态
 */
public class NetStatus extends BaseResponse {
    // 1: 非常好; 2: 好; 3: 一般; 4: 差; 5: 非常差; -1: 网络连接已断开; 0: 未知;
    public Long netQualityLevel;

    @Override
    public NetStatus fromMap(HippyMap data) {
        // fromMap builds a new instance instead of filling this one, so the caller must keep the
        // returned object.
        NetStatus instance = new NetStatus();
        instance.netQualityLevel = (Long) data.getLong("netQualityLevel");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("netQualityLevel", netQualityLevel);
        return evvivoMap;
    }

}
