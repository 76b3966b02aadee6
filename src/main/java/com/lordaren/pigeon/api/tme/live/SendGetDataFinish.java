/*
 * Defines a request that carries one Boolean, isFinish. fromMap reads the key isFinish from a
 * HippyMap into a new instance, and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendGetDataFinish extends BaseRequest {
    /**
     * This is a boxed Boolean, so it is null until it is assigned.
     */
    public Boolean isFinish;

    @Override
    public SendGetDataFinish fromMap(HippyMap evvivoMap) {
        SendGetDataFinish result = new SendGetDataFinish();
        result.isFinish = evvivoMap.getBoolean("isFinish");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushBoolean("isFinish", isFinish);
        return result;
    }

}
