/*
 * Defines a request that carries one Boolean, isFinish. fromMap copies that key from a HippyMap
 * into a new instance, and toMap writes it back under the same name.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendRegisterFinish extends BaseRequest {
    /**
     * This is a boxed Boolean, so it is null on a constructed object until it is set.
     */
    public Boolean isFinish;

    @Override
    public SendRegisterFinish fromMap(HippyMap evvivoMap) {
        SendRegisterFinish result = new SendRegisterFinish();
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
