// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// CreativeInfoRequest: source id, user and placements of an AI creative request.
package com.qq.e.tg.ai.cr;

import com.qq.e.tg.ai.model.UserInfo;

import org.json.JSONArray;

public class CreativeInfoRequest {
    private final int sourceId;
    private final UserInfo userInfo;
    private final JSONArray posInfoList;

    public CreativeInfoRequest(int sourceId, UserInfo userInfo, JSONArray posInfoList) {
        this.sourceId = sourceId;
        this.userInfo = userInfo;
        this.posInfoList = posInfoList;
    }
}
