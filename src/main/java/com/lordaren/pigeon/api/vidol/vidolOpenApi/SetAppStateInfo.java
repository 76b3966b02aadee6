/*
 * Carries a locale string between Java and a Hippy map under the key locale, the same key
 * GetAppStateInfoRsq reads for its locale.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetAppStateInfo extends BaseRequest{
    /**
     * app语言
     */
    public String locale;
    

    @Override
    public SetAppStateInfo fromMap(HippyMap evvivoMap) {
        SetAppStateInfo data = new SetAppStateInfo();
        data.locale = evvivoMap.getString("locale");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("locale", locale);
        return map;
    }
}
