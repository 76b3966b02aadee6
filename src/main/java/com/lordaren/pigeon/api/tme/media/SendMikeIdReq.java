/*
 * Request converting mikeId (String), isAnonymous (Boolean) and mikeType (Long) between a HippyMap
 * and Java fields. Each getter and push call matches its field's type, so changing a field's type
 * means changing both methods to the matching HippyMap accessors.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendMikeIdReq extends BaseRequest {
    public String mikeId;

    public Boolean isAnonymous;

    public Long mikeType;

    @Override
    public SendMikeIdReq fromMap(HippyMap map) {
        SendMikeIdReq model = new SendMikeIdReq();
        model.mikeId = map.getString("mikeId");
        model.isAnonymous = map.getBoolean("isAnonymous");
        model.mikeType = map.getLong("mikeType");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("mikeId", this.mikeId);
        map.pushBoolean("isAnonymous", this.isAnonymous);
        map.pushLong("mikeType", this.mikeType);
        return map;
    }
}
