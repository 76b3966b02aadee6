/*
 * Converts a network-type response made of status, mnc, userip and the inherited code and message
 * between a HippyMap and a typed object. fromMap fills a new instance from these five keys and
 * toMap writes them back under identical names.
 */
package com.lordaren.pigeon.api.vidol.vidolDevice;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetNetworkTypeRsp extends BaseResponse {
    /**
     * mnc and status are boxed Long values copied through unchanged; no mapping to named network
     * kinds happens here.
     */
    public Long mnc;
    public Long status;
    /**
     * userip is kept as a string; this class does not parse or validate it.
     */
    public String userip;

    @Override
    public GetNetworkTypeRsp fromMap(HippyMap evvivoMap) {
        GetNetworkTypeRsp getNetworkTypeRsp = new GetNetworkTypeRsp();
        getNetworkTypeRsp.status = evvivoMap.getLong("status");
        getNetworkTypeRsp.mnc = evvivoMap.getLong("mnc");
        getNetworkTypeRsp.userip = evvivoMap.getString("userip");
        getNetworkTypeRsp.code = evvivoMap.getLong("code");
        getNetworkTypeRsp.message = evvivoMap.getString("message");
        return getNetworkTypeRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("status", this.status);
        evvivoMap.pushLong("mnc", this.mnc);
        evvivoMap.pushString("userip", this.userip);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
