/*
 * Carries a prefetch request's url, fid and cmd strings across the Hippy bridge, copying each to
 * and from the map key of the same name.
 */
package com.lordaren.pigeon.api.wesing.prefetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PrefetchReq extends BaseRequest {
    /**
     * 请求URL
     */
    public String url;
    /**
     * 游戏ID
     */
    public String fid;
    /**
     * cmd命令字
     */
    public String cmd;


    /**
     * Builds and returns a fresh object and leaves the receiver untouched, so callers must use the
     * returned value.
     */
    @Override
    public PrefetchReq fromMap(HippyMap evvivoMap) {
        PrefetchReq obj = new PrefetchReq();
        obj.url = evvivoMap.getString("url");
        obj.fid = evvivoMap.getString("fid");
        obj.cmd = evvivoMap.getString("cmd");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("url", url);
        evvivoMap.pushString("fid", fid);
        evvivoMap.pushString("cmd", cmd);
        return evvivoMap;
    }
}
