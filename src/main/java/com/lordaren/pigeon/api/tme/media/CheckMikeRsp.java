/*
 * Response with a string result plus the inherited code and message. fromMap reads all three into
 * a new instance, and toMap writes them back under the same keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CheckMikeRsp extends BaseResponse {
    /**
     * Kept as a string, unlike the Long res in other responses in this package, so it is read with
     * getString.
     */
    public String res;

    @Override
    public CheckMikeRsp fromMap(HippyMap map) {
        CheckMikeRsp instance = new CheckMikeRsp();
        instance.res = map.getString("res");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("res", this.res);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
