/*
 * Carries the parameters for entering a media room between a Hippy bridge map and typed Java
 * fields: fromMap reads each value by key into a new instance, and toMap writes the same keys
 * back. The string fields hold room, show and user identifiers along with signing and
 * authorization strings. The two Long fields give the scene and role type, and the two Boolean
 * flags choose whether audio and video are received from the start.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EnterRoomReq extends BaseRequest {

    /**
     * 房间id
     */
    public String roomId;
    /**
     * 镇馆房间id
     */
    public String townRoomId;
    /**
     * 展示id
     */
    public String townShowId;
    /**
     * 用户id
     */
    public String uid;
    /**
     * app id
     */
    public String appId;
    /**
     * 用户签名
     */
    public String userSig;
    /**
     * 鉴权信息
     */
    public String privateMapKey;
    /**
     * 场景
     */
    public Long scene;
    /**
     * 角色类型
     */
    public Long roleType;
    /**
     * 是否默认开启接收音频
     */
    public Boolean autoRecvAudio;
    /**
     * 是否默认开启接收视频
     */
    public Boolean autoRecvVideo;


    @Override
    public EnterRoomReq fromMap(HippyMap data) {
        EnterRoomReq req = new EnterRoomReq();
        req.roomId = data.getString("roomId");
        req.townRoomId = data.getString("townRoomId");
        req.townShowId = data.getString("townShowId");
        req.uid = data.getString("uid");
        req.appId = data.getString("appId");
        req.userSig = data.getString("userSig");
        req.privateMapKey = data.getString("privateMapKey");
        req.roleType = data.getLong("roleType");
        req.scene = data.getLong("scene");
        req.autoRecvAudio = data.getBoolean("autoRecvAudio");
        req.autoRecvVideo = data.getBoolean("autoRecvVideo");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("roomId", roomId);
        map.pushString("townRoomId", townRoomId);
        map.pushString("townShowId", townShowId);
        map.pushString("uid", uid);
        map.pushString("appId", appId);
        map.pushString("userSig", userSig);
        map.pushString("privateMapKey", privateMapKey);
        map.pushLong("roleType", roleType);
        map.pushLong("scene", scene);
        map.pushBoolean("autoRecvAudio", autoRecvAudio);
        map.pushBoolean("autoRecvVideo", autoRecvVideo);
        return map;
    }
}
