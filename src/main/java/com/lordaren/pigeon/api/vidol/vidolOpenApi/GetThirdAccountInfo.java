/*
 * Maps a third-party account nickname to and from a Hippy map, along with the code and message
 * inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetThirdAccountInfo extends BaseResponse{
    /**
     * 第三方账号昵称
     */
    public String nickName;

    @Override
    public GetThirdAccountInfo fromMap(HippyMap evvivoMap) {
        GetThirdAccountInfo data = new GetThirdAccountInfo();
        data.nickName = evvivoMap.getString("nickName");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("nickName", nickName);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
