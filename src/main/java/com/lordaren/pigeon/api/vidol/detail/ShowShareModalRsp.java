/*
 * Converts a share-modal response with a channel number, a code and the inherited message between
 * a HippyMap and a typed object, reading and writing the same keys in fromMap and toMap.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowShareModalRsp extends BaseResponse {
    /**
     * Read from and written to the "channel" key as a boxed Long.
     */
    public Long channel;
    public Long code;

    /**
     * Returns a fresh object, so callers must keep the result rather than expect the receiver to
     * be filled.
     */
    @Override
    public ShowShareModalRsp fromMap(HippyMap evvivoMap) {
        ShowShareModalRsp showShareModalRsp = new ShowShareModalRsp();
        showShareModalRsp.code = evvivoMap.getLong("code");
        showShareModalRsp.channel = evvivoMap.getLong("channel");
        showShareModalRsp.code = evvivoMap.getLong("code");
        showShareModalRsp.message = evvivoMap.getString("message");
        return showShareModalRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushLong("channel", this.channel);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
