// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// DotInfoRequest: user, source id, context and contents of an AI dot request.
package com.qq.e.tg.ai.dot;

import com.qq.e.tg.ai.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DotInfoRequest {
    private UserInfo userInfo;
    private int sourceId;
    private JSONObject contextInfo;
    private JSONArray dotContentInfoList;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setContextInfo(JSONObject contextInfo) {
        this.contextInfo = contextInfo;
    }

    public void setDotContentInfoList(JSONArray list) {
        this.dotContentInfoList = list;
    }
}
