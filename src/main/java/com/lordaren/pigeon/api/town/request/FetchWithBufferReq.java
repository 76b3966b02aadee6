/*
 * Converts this request to and from a HippyMap: fromMap copies four keys into a newly built
 * instance, and toMap writes the same keys into a fresh map, so a round trip keeps every value
 * only while both methods use identical key strings.
 */
package com.lordaren.pigeon.api.town.request;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * Request that carries a command, a string buffer, an instance id and a timeout across the Evvivo
 * bridge map.
 */
public class FetchWithBufferReq extends BaseRequest {
    public String cmd;
    public String requestBuffer;
    public String instanceId;
    /**
     * This field is a boxed Long, so it stays null on any instance whose timeout was never
     * assigned.
     */
    public Long wnsTimeout;

    @Override
    public FetchWithBufferReq fromMap(HippyMap data) {
        // fromMap does not change the receiver, so callers must keep the object it returns.
        FetchWithBufferReq fetchWithBufferReq = new FetchWithBufferReq();
        fetchWithBufferReq.cmd = data.getString("cmd");
        fetchWithBufferReq.requestBuffer = data.getString("requestBuffer");
        fetchWithBufferReq.instanceId = data.getString("instanceId");
        fetchWithBufferReq.wnsTimeout = data.getLong("wnsTimeout");
        return fetchWithBufferReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("cmd", this.cmd);
        data.pushString("requestBuffer", this.requestBuffer);
        data.pushString("instanceId", this.instanceId);
        data.pushLong("wnsTimeout", this.wnsTimeout);
        return data;
    }
}
