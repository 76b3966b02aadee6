/*
 * Request that carries no values: fromMap ignores its input and returns a new empty object, and
 * toMap always returns a new, empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * batchGiftSendOver的request对象
 */
public class BatchGiftSendOverReq extends BaseRequest {

    @Override
    public BatchGiftSendOverReq fromMap(HippyMap evvivoMap) {
        BatchGiftSendOverReq obj = new BatchGiftSendOverReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();

        return evvivoMap;
    }
}
