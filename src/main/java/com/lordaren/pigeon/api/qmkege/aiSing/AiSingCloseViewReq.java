/*
 * Carries the request to close the scoring web view: its url, the instance id, a callback id and a
 * closeScene value. The callback key keeps its underscores, unlike the camelCase keys, and both
 * methods use identical key strings.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****关闭webview, 如果没有退出录音也会通知录音关闭 输入参数
 */
public class AiSingCloseViewReq extends BaseRequest {
    /**
     * webview地址
     */
    public String url;
    /**
     * 实例id
     */
    public String instanceId;
    /**
     * 回调id
     */
    public String call_back_id;
    /**
     * 关闭场景
     */
    public Long closeScene;
    /**
     * Returns a new object rather than updating this one.
     */
    @Override
    public AiSingCloseViewReq fromMap(HippyMap map) {
        AiSingCloseViewReq obj = new AiSingCloseViewReq();
        obj.url = map.getString("url");
        obj.instanceId = map.getString("instanceId");
        obj.call_back_id = map.getString("call_back_id");
        obj.closeScene = map.getLong("closeScene");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("url", url);
        map.pushString("instanceId", instanceId);
        map.pushString("call_back_id", call_back_id);
        map.pushLong("closeScene", closeScene);
        return map;
    }

}
