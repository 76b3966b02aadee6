/*
 * Moves a response between a HippyMap and an object; the response holds a returned string buffer,
 * four Long time fields and result values. fromMap fills a new instance from the map, and toMap
 * writes every field under its own key, including the code and message fields inherited from
 * BaseResponse.
 */
package com.lordaren.pigeon.api.town.request;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class FetchWithBufferRsp extends BaseResponse {
    public String responseBuffer;
    public Long requestTime;
    public Long totalTime;
    public Long startTime;
    public Long endTime;
    public Long subcode;
    /**
     * msg is separate from the inherited message field, because the two travel under the different
     * keys msg and message; both methods read and write both keys.
     */
    public String msg;
    public Long code;

    @Override
    public FetchWithBufferRsp fromMap(HippyMap data) {
        // Each call builds a new object, and the receiver's own fields are left as they were.
        FetchWithBufferRsp fetchWithBufferRsp = new FetchWithBufferRsp();
        fetchWithBufferRsp.responseBuffer = data.getString("responseBuffer");
        fetchWithBufferRsp.requestTime = data.getLong("requestTime");
        fetchWithBufferRsp.totalTime = data.getLong("totalTime");
        fetchWithBufferRsp.startTime = data.getLong("startTime");
        fetchWithBufferRsp.endTime = data.getLong("endTime");
        fetchWithBufferRsp.code = data.getLong("code");
        fetchWithBufferRsp.subcode = data.getLong("subcode");
        fetchWithBufferRsp.msg = data.getString("msg");
        fetchWithBufferRsp.code = data.getLong("code");
        fetchWithBufferRsp.message = data.getString("message");
        return fetchWithBufferRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("responseBuffer", this.responseBuffer);
        data.pushLong("requestTime", this.requestTime);
        data.pushLong("totalTime", this.totalTime);
        data.pushLong("startTime", this.startTime);
        data.pushLong("endTime", this.endTime);
        data.pushLong("code", this.code);
        data.pushLong("subcode", this.subcode);
        data.pushString("msg", this.msg);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
