/*
 * Reports a push event as a report type, push id, send and client times, tag, platform and blocked
 * reason. These are copied between a HippyMap and seven public fields with matching keys.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PushDataReportReq extends BaseRequest {
    /**
     * 上报类型
     * number类型
     */
    public Long iReportType;
    /**
     * push的pushId
     * string类型
     */
    public String strPushID;
    /**
     * 服务端下发push的时间
     * string类型
     */
    public String iSendTime;
    /**
     * 客户端到达/点击push的时间
     * string类型
     */
    public String iClientTime;
    /**
     * push业务tag
     * string类型
     */
    public String strTag;
    /**
     * 手机平台
     * number类型
     */
    public Long iPlatform;
    /**
     * number类型
     */
    public Long iBlockedReason;

    @Override
    public PushDataReportReq fromMap(HippyMap map) {
        PushDataReportReq obj = new PushDataReportReq();
        obj.iReportType = map.getLong("iReportType");
        obj.strPushID = map.getString("strPushID");
        // Both time fields use getString despite the i prefix, and toMap writes them back with
        // pushString, so they travel as strings in both directions.
        obj.iSendTime = map.getString("iSendTime");
        obj.iClientTime = map.getString("iClientTime");
        obj.strTag = map.getString("strTag");
        obj.iPlatform = map.getLong("iPlatform");
        // iBlockedReason is copied as a raw long, with no check on its value.
        obj.iBlockedReason = map.getLong("iBlockedReason");
        return obj;
    }

    /**
     * Creates a fresh map on each call, keyed the same as fromMap.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("iReportType", iReportType);
        evvivoMap.pushString("strPushID", strPushID);
        evvivoMap.pushString("iSendTime", iSendTime);
        evvivoMap.pushString("iClientTime", iClientTime);
        evvivoMap.pushString("strTag", strTag);
        evvivoMap.pushLong("iPlatform", iPlatform);
        evvivoMap.pushLong("iBlockedReason", iBlockedReason);
         return evvivoMap;
    }
}
