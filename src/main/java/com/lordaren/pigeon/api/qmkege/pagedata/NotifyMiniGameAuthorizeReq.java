/*
 * Request notifying a mini game authorization with a single Long operation, which fromMap reads
 * from the key operation and toMap writes to it on a fresh map.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 小游戏授权通知
 */
public class NotifyMiniGameAuthorizeReq extends BaseRequest {

    // 授权操作
    public Long operation;

    @Override
    public NotifyMiniGameAuthorizeReq fromMap(HippyMap evvivoMap) {
        NotifyMiniGameAuthorizeReq obj = new NotifyMiniGameAuthorizeReq();
        // The value is passed through unchanged; this class gives no meaning to any particular
        // operation code.
        obj.operation = evvivoMap.getLong("operation");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("operation", operation);
        return map;
    }
}
