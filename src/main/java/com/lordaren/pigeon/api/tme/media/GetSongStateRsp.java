/*
 * Converts a song-state response, made of a Long state plus the inherited code and message, to and
 * from a HippyMap with matching keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSongStateRsp extends BaseResponse {

    public Long state;

    @Override
    public GetSongStateRsp fromMap(HippyMap data){
        GetSongStateRsp rsp = new GetSongStateRsp();
        rsp.state= data.getLong("state");
        rsp.code= data.getLong("code");
        rsp.message= data.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushLong("state", this.state);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
