/*
 * Carries an untyped queryExt value for a game click. fromMap takes it from the map with plain
 * get, and toMap pushes it back with pushObject without this class changing it.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitGameClickReq extends BaseRequest {
    public Object queryExt;

    @Override
    public EmitGameClickReq fromMap(HippyMap evvivoMap) {
        EmitGameClickReq instance = new EmitGameClickReq();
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
