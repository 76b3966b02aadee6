/*
 * Maps a version string and an isLatestVersion flag to and from a Hippy map, alongside the code
 * and message inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetCommonInfoRsp extends BaseResponse{
    /**
     * 版本
     */
    public String version;
    /**
     * 是否为最新版本
     */
    public Boolean isLatestVersion;

    @Override
    public GetCommonInfoRsp fromMap(HippyMap evvivoMap) {
        GetCommonInfoRsp data = new GetCommonInfoRsp();
        data.version = evvivoMap.getString("version");
        // The flag is stored as a boxed Boolean and moved with getBoolean and pushBoolean; it is
        // the only boolean key in this response, and the other three keys hold strings or a long.
        data.isLatestVersion = evvivoMap.getBoolean("isLatestVersion");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("version", version);
        map.pushBoolean("isLatestVersion", isLatestVersion);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
