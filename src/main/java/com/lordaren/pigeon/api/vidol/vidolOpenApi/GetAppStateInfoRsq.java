/*
 * Maps app state, a locale string and a versionType string, to and from a Hippy map together with
 * the code and message inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetAppStateInfoRsq extends BaseResponse{
    /**
     * app语言
     */
    public String locale;
    /**
     * app版本
     */
    public String versionType;

    @Override
    public GetAppStateInfoRsq fromMap(HippyMap evvivoMap) {
        GetAppStateInfoRsq data = new GetAppStateInfoRsq();
        data.locale = evvivoMap.getString("locale");
        data.versionType = evvivoMap.getString("versionType");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("locale", locale);
        map.pushString("versionType", versionType);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
