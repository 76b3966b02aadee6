/*
 * Request carrying a single Long type, moved between a HippyMap and the field under the type key;
 * fromMap returns a new instance rather than filling this one.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class MediaAccreditReq extends BaseRequest {

    public Long type;
    @Override
    public MediaAccreditReq fromMap(HippyMap data){
        MediaAccreditReq req = new MediaAccreditReq();
        req.type= data.getLong("type");
        return req;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushLong("type", this.type);
        return map;
    }
}
