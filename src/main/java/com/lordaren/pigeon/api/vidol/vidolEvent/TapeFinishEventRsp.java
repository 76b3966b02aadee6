/*
 * Converts a finish response made of a returnCode, a file_urls array and the inherited code and
 * message between a HippyMap and a typed object. The array stays a raw HippyArray; its entries are
 * neither converted into typed objects nor inspected here.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TapeFinishEventRsp extends BaseResponse {
    public Long returnCode;
    /**
     * The empty array is only what a directly built instance holds; fromMap replaces it with
     * whatever getArray returns for "file_urls".
     */
    public HippyArray file_urls = new HippyArray();

    @Override
    public TapeFinishEventRsp fromMap(HippyMap evvivoMap) {
        TapeFinishEventRsp tapeFinishEventRsp = new TapeFinishEventRsp();
        tapeFinishEventRsp.returnCode = evvivoMap.getLong("returnCode");
        tapeFinishEventRsp.file_urls = evvivoMap.getArray("file_urls");
        tapeFinishEventRsp.code = evvivoMap.getLong("code");
        tapeFinishEventRsp.message = evvivoMap.getString("message");
        return tapeFinishEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("returnCode", this.returnCode);
        evvivoMap.pushArray("file_urls", this.file_urls);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
