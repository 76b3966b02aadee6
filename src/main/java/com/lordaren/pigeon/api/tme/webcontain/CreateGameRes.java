/*
 * Adds a subcode to the inherited code and message of a create-game response. fromMap reads all
 * three from a HippyMap into a new instance, and toMap writes them back as long, long and string.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CreateGameRes extends BaseResponse {
    public Long subcode;

    @Override
    public CreateGameRes fromMap(HippyMap evvivoMap) {
        CreateGameRes instance = new CreateGameRes();
        instance.subcode = evvivoMap.getLong("subcode");
        instance.code = evvivoMap.getLong("code");
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("subcode", subcode);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
