/*
 * Request reporting whether a number pop-up window is folded. numberId names the window and
 * optionValue carries the fold state as a Long, and fromMap and toMap map both fields to keys of
 * the same names.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 数字飘窗折叠状态上报
 */
public class NotifyMessageNumberFoldReq extends BaseRequest {

    // 数字飘窗ID
    public String numberId;

    // 折叠状态
    public Long optionValue;

    @Override
    public NotifyMessageNumberFoldReq fromMap(HippyMap evvivoMap) {
        NotifyMessageNumberFoldReq obj = new NotifyMessageNumberFoldReq();
        obj.numberId = evvivoMap.getString("numberId");
        // The fold state is passed through as a plain number; this class enforces no range on it.
        obj.optionValue = evvivoMap.getLong("optionValue");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("numberId", numberId);
        map.pushLong("optionValue", optionValue);
        return map;
    }
}
