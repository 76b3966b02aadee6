/*
 * Requests a theme change, carrying one Long mode under the key "mode" in both directions.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 切主题
 */
public class SwitchMusichallThemeReq extends BaseRequest {

    /**
     * 0 普通 1 儿童 2 老人
     */
    public Long mode;

    public SwitchMusichallThemeReq() {
    }

    @Override
    public SwitchMusichallThemeReq fromMap(HippyMap map) {
        SwitchMusichallThemeReq obj;
        obj = new SwitchMusichallThemeReq();
        // mode is not range-checked here, so values outside 0 to 2 reach the caller unchanged.
        obj.mode = map.getLong("mode");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("mode", mode);
        return map;
    }
}
