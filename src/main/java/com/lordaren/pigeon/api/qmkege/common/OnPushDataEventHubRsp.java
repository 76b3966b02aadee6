/*
 * Converts a push-event response holding a string payload, an optional nested PushDataReportReq
 * and the inherited code and message. The nested object is converted through its own fromMap and
 * toMap, so this class relies on PushDataReportReq keeping its keys consistent.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 事件分发
 */
public class OnPushDataEventHubRsp extends BaseResponse {
    public String data;

    public PushDataReportReq reportInfo;


    @Override
    public OnPushDataEventHubRsp fromMap(HippyMap map) {
        OnPushDataEventHubRsp rsp = new OnPushDataEventHubRsp();
        rsp.data = map.getString("data");
        // The nested map is decoded only when it is present; when it is absent, reportInfo stays
        // null.
        HippyMap reportMap = map.getMap("reportInfo");
        if(reportMap != null) {
            rsp.reportInfo = new PushDataReportReq().fromMap(reportMap);
        }
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("data", data);
        // A null reportInfo is pushed as a null map rather than calling toMap on it, which would
        // throw a NullPointerException.
        map.pushMap("reportInfo", reportInfo != null ? reportInfo.toMap() : null);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
