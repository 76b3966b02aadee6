/*
 * Carries a fetch request made of a cmd, a requestBuffer string, an instanceId and a wnsTimeout
 * number between a typed object and a HippyMap. fromMap reads the four keys into a new object and
 * toMap pushes them back under the same names, so converting one way and then the other keeps
 * every value.
 */
package com.lordaren.pigeon.api.vidol.fetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class FetchWithBufferReq extends BaseRequest {
    public String cmd;
    public String instanceId;
    /**
     * requestBuffer travels as a plain string; this class does no encoding or decoding of it.
     */
    public String requestBuffer;
    /**
     * wnsTimeout is a boxed Long passed through without any check of its range.
     */
    public Long wnsTimeout;

    @Override
    public FetchWithBufferReq fromMap(HippyMap evvivoMap) {
        FetchWithBufferReq fetchWithBufferReq = new FetchWithBufferReq();
        fetchWithBufferReq.cmd = evvivoMap.getString("cmd");
        fetchWithBufferReq.requestBuffer = evvivoMap.getString("requestBuffer");
        fetchWithBufferReq.instanceId = evvivoMap.getString("instanceId");
        fetchWithBufferReq.wnsTimeout = evvivoMap.getLong("wnsTimeout");
        return fetchWithBufferReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("cmd", this.cmd);
        evvivoMap.pushString("requestBuffer", this.requestBuffer);
        evvivoMap.pushString("instanceId", this.instanceId);
        evvivoMap.pushLong("wnsTimeout", this.wnsTimeout);
        return evvivoMap;
    }
}
