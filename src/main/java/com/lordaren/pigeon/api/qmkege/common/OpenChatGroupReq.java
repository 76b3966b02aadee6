/*
 * Carries a group identity across the bridge: a Long groupId, a string groupName and a Long role.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenChatGroupReq extends BaseRequest {

    public Long groupId;

    public String groupName;

    public Long role;


    @Override
    public OpenChatGroupReq fromMap(HippyMap request) {
        OpenChatGroupReq req = new OpenChatGroupReq();
        req.groupId = request.getLong("groupId");
        req.groupName = request.getString("groupName");
        req.role = request.getLong("role");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("groupId", groupId);
        map.pushString("groupName", groupName);
        map.pushLong("role", role);

        return map;
    }
}
