/*
 * Requests a switch to another tab, carrying one Long tab index under the key "tab" in both
 * directions.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 跳转到乐库tab
 */
public class SwitchMusichallTabReq extends BaseRequest {

    /**
     * 0直播 1 发现 2 乐库
     */
    public Long tab;

    public SwitchMusichallTabReq() {
    }

    @Override
    public SwitchMusichallTabReq fromMap(HippyMap map) {
        SwitchMusichallTabReq obj;
        obj = new SwitchMusichallTabReq();
        // tab is not range-checked here, so values outside 0 to 2 reach the caller unchanged.
        obj.tab = map.getLong("tab");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("tab", tab);
        return map;
    }
}
