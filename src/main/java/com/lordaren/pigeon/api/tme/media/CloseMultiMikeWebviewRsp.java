/*
 * Response with a numeric result plus the inherited code and message. fromMap reads all three into
 * a new instance, and toMap writes them back under matching keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CloseMultiMikeWebviewRsp extends BaseResponse {
    /**
     * Numeric result read with getLong, separate from the inherited code.
     */
    public Long res;

    @Override
    public CloseMultiMikeWebviewRsp fromMap(HippyMap map) {
        CloseMultiMikeWebviewRsp instance = new CloseMultiMikeWebviewRsp();
        instance.res = map.getLong("res");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("res", this.res);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
