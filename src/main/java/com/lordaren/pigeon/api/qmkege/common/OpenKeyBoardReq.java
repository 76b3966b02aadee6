/*
 * Carries the keyboard parameters keyBoardType, content and limit across the bridge.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenKeyBoardReq extends BaseRequest {

    public Long keyBoardType;

    public String content;

    public Long limit;


    @Override
    public OpenKeyBoardReq fromMap(HippyMap request) {
        OpenKeyBoardReq req = new OpenKeyBoardReq();
        req.keyBoardType = request.getLong("keyBoardType");
        req.content = request.getString("content");
        req.limit = request.getLong("limit");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("keyBoardType", keyBoardType);
        map.pushString("content", content);
        map.pushLong("limit", limit);

        return map;
    }
}
