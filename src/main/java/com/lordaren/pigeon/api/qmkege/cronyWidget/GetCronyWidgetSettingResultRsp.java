/*
 * Carries a Boolean checked flag with the inherited code and message, and maps each one to a
 * HippyMap key of the same name in both directions.
 */
package com.lordaren.pigeon.api.qmkege.cronyWidget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetCronyWidgetSettingResultRsp extends BaseResponse {

    public Boolean checked;

    @Override
    public GetCronyWidgetSettingResultRsp fromMap(HippyMap params) {
        // A new instance is built and returned instead of filling this one, so any placeholder
        // object can be used to call fromMap.
        GetCronyWidgetSettingResultRsp data = new GetCronyWidgetSettingResultRsp();
        data.checked = params.getBoolean("checked");
        data.code = params.getLong("code");
        data.message = params.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushBoolean("checked", this.checked);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }

}
