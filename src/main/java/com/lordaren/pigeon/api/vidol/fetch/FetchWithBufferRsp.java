/*
 * Converts a fetch response between a HippyMap and a typed object: a responseBuffer string, four
 * timing numbers, a code, a subcode, a msg and the inherited message. fromMap reads each key into
 * a fresh instance and toMap pushes the same keys back, so values survive a round trip. No value
 * is computed here; each is copied as received.
 */
package com.lordaren.pigeon.api.vidol.fetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class FetchWithBufferRsp extends BaseResponse {
    public Long code;
    /**
     * The four timing fields are copied as given; totalTime is not derived from startTime and
     * endTime anywhere in this class.
     */
    public Long endTime;
    /**
     * msg is its own key, separate from the inherited message; both are read and written.
     */
    public String msg;
    public Long requestTime;
    public String responseBuffer;
    public Long startTime;
    /**
     * subcode is carried next to code under its own key and is not combined with it.
     */
    public Long subcode;
    public Long totalTime;

    @Override
    public FetchWithBufferRsp fromMap(HippyMap evvivoMap) {
        FetchWithBufferRsp fetchWithBufferRsp = new FetchWithBufferRsp();
        // Values are looked up by key, so the order of these reads can change without affecting
        // the result.
        fetchWithBufferRsp.responseBuffer = evvivoMap.getString("responseBuffer");
        fetchWithBufferRsp.requestTime = evvivoMap.getLong("requestTime");
        fetchWithBufferRsp.totalTime = evvivoMap.getLong("totalTime");
        fetchWithBufferRsp.startTime = evvivoMap.getLong("startTime");
        fetchWithBufferRsp.endTime = evvivoMap.getLong("endTime");
        fetchWithBufferRsp.code = evvivoMap.getLong("code");
        fetchWithBufferRsp.subcode = evvivoMap.getLong("subcode");
        fetchWithBufferRsp.msg = evvivoMap.getString("msg");
        fetchWithBufferRsp.code = evvivoMap.getLong("code");
        fetchWithBufferRsp.message = evvivoMap.getString("message");
        return fetchWithBufferRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("responseBuffer", this.responseBuffer);
        evvivoMap.pushLong("requestTime", this.requestTime);
        evvivoMap.pushLong("totalTime", this.totalTime);
        evvivoMap.pushLong("startTime", this.startTime);
        evvivoMap.pushLong("endTime", this.endTime);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushLong("subcode", this.subcode);
        evvivoMap.pushString("msg", this.msg);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
