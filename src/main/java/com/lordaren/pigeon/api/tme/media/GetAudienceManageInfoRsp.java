/*
 * Moves an audience-management lookup result between a HippyMap and fields: a flag saying whether
 * management is present, the nick, face URL, age, gender and uid, plus the status code and message
 * inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetAudienceManageInfoRsp extends BaseResponse {
    public Boolean hasAudienceManage;

    public String nick;

    public String faceUrl;

    public Long age;

    public Long gender;

    public Long uid;

    @Override
    public GetAudienceManageInfoRsp fromMap(HippyMap data){
        GetAudienceManageInfoRsp rsp = new GetAudienceManageInfoRsp();
        rsp.hasAudienceManage= data.getBoolean("hasAudienceManage");
        rsp.nick= data.getString("nick");
        rsp.faceUrl= data.getString("faceUrl");
        rsp.age= data.getLong("age");
        rsp.gender= data.getLong("gender");
        rsp.uid= data.getLong("uid");
        rsp.code= data.getLong("code");
        rsp.message= data.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushBoolean("hasAudienceManage", this.hasAudienceManage);
        map.pushString("nick", this.nick);
        map.pushString("faceUrl", this.faceUrl);
        map.pushLong("age", this.age);
        map.pushLong("gender", this.gender);
        map.pushLong("uid", this.uid);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
