/*
 * Carries an invitation request made of an info string and a nested richer-info object, converting
 * both to and from a HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class InviteAnchor2Req extends BaseRequest {
    public String info;

    public AnswerMikeApplyRicherInfoReq richerInfo;

    @Override
    public InviteAnchor2Req fromMap(HippyMap data){
        InviteAnchor2Req req = new InviteAnchor2Req();
        req.info= data.getString("info");
        // The nested object is parsed only when getMap returns a non-null sub-map for richerInfo;
        // otherwise richerInfo keeps its null default.
        HippyMap map1 = data.getMap("richerInfo");
        if (map1 != null) {
            req.richerInfo = new AnswerMikeApplyRicherInfoReq().fromMap(map1);
        }
        return req;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushString("info", this.info);
        map.pushMap("richerInfo", this.richerInfo.toMap());
        return map;
    }
}
