/*
 * Request notifying that a VIP data plate changed, carrying only its id string iID, which fromMap
 * and toMap map to the key iID.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 通知VIP数据盘变化
 */
public class NotifyVIPDataPlateChangeReq extends BaseRequest {

    // 数据盘id
    public String iID;

    @Override
    public NotifyVIPDataPlateChangeReq fromMap(HippyMap evvivoMap) {
        NotifyVIPDataPlateChangeReq obj = new NotifyVIPDataPlateChangeReq();
        // The key keeps the field's exact casing, iID, so a map that uses another spelling does
        // not match it.
        obj.iID = evvivoMap.getString("iID");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("iID", iID);
        return map;
    }
}
