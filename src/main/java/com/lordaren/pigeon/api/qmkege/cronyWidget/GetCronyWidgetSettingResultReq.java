/*
 * Request with no fields: fromMap ignores its input and returns a new empty instance, and toMap
 * always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.cronyWidget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetCronyWidgetSettingResultReq extends BaseRequest{

    @Override
    public GetCronyWidgetSettingResultReq fromMap(HippyMap params) {
        GetCronyWidgetSettingResultReq data = new GetCronyWidgetSettingResultReq();
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        return data;
    }

}
