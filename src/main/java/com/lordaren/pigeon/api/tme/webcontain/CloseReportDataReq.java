/*
 * Carries a start time and an untyped report payload. fromMap reads reportData with plain get, so
 * a value of any kind passes through, and toMap writes it back with pushObject under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CloseReportDataReq extends BaseRequest {
    public Long startTime;

    /**
     * 上报上来的参数
     */
    public Object reportData;

    @Override
    public CloseReportDataReq fromMap(HippyMap evvivoMap) {
        CloseReportDataReq instance = new CloseReportDataReq();
        instance.startTime = evvivoMap.getLong("startTime");
        instance.reportData = evvivoMap.get("reportData");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("startTime", startTime);
        evvivoMap.pushObject("reportData", reportData);
        return evvivoMap;
    }
}
