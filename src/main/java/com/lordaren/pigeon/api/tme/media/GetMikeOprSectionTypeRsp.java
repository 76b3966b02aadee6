/*
 * Converts a response carrying one Long type value, together with the inherited code and message,
 * to and from a HippyMap, using matching keys in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetMikeOprSectionTypeRsp extends BaseResponse {
    public Long type;

    @Override
    public GetMikeOprSectionTypeRsp fromMap(HippyMap data){
        GetMikeOprSectionTypeRsp rsp = new GetMikeOprSectionTypeRsp();
        rsp.type= data.getLong("type");
        rsp.code= data.getLong("code");
        rsp.message= data.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushLong("type", this.type);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
