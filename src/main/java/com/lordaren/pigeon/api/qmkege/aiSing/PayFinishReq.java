/*
 * Reports the end of a payment through a HippyMap with three keys: call_back_id and the two
 * numeric values isFullSong and isSuccess. fromMap fills a new request from a map, and toMap
 * builds the map back under the same keys.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 支付完成回调
 * @~english
 * @brief Payment finish callback
 */
public class PayFinishReq extends BaseRequest {
    public String call_back_id = null;
    public Long isFullSong;
    public Long isSuccess;

    @Override
    public PayFinishReq fromMap(HippyMap map) {
        PayFinishReq ret = new PayFinishReq();
        ret.call_back_id = map.getString("call_back_id");
        ret.isFullSong = map.getLong("isFullSong");
        ret.isSuccess = map.getLong("isSuccess");
        return ret;
    }

    @Override
    public HippyMap toMap() {
        HippyMap ret = new HippyMap();
        ret.pushString("call_back_id", call_back_id);
        ret.pushLong("isFullSong", isFullSong);
        ret.pushLong("isSuccess", isSuccess);
        return ret;
    }
}
