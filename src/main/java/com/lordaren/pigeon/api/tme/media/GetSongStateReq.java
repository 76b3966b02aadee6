/*
 * Carries a single song identifier, songMid, between a HippyMap and a Java field, using the same
 * key when reading in fromMap and when writing in toMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetSongStateReq extends BaseRequest {
    public String songMid;

    @Override
    public GetSongStateReq fromMap(HippyMap data){
        GetSongStateReq req = new GetSongStateReq();
        req.songMid= data.getString("songMid");
        return req;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushString("songMid", this.songMid);
        return map;
    }
}
