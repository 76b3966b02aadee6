/*
 * Passes an untyped queryExt value when an account panel closes. fromMap takes it with plain get
 * and toMap returns it with pushObject, so its shape is left to the two ends.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitAccountPanelCloseReq extends BaseRequest {
    public Object queryExt;

    @Override
    public EmitAccountPanelCloseReq fromMap(HippyMap evvivoMap) {
        EmitAccountPanelCloseReq instance = new EmitAccountPanelCloseReq();
        instance.queryExt = evvivoMap.get("queryExt");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushObject("queryExt", queryExt);
        return evvivoMap;
    }
}
