/*
 * Identifies the player to destroy: the user mid, a Long type, the training task id, the model
 * info as a nested AiSingPlayerCliModelInfo, and the player instance id. It has the same fields
 * and key layout as the get-state request.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl-aiSing播放器模块*****销毁播放器 输入参数
 */
public class AiSingPlayerDestroyReq extends BaseRequest {
    /**
     * 用户id
     */
    public String mid;
    /**
     * 歌唱类型
     */
    public Long type;
    /**
     * 训练任务id
     */
    public String strTrainTaskId;
    /**
     * 当前模型信息
     */
    public AiSingPlayerCliModelInfo stCliModelInfo;
    /**
     * 播放器实例id，初始化播放器时返回
     */
    public String instanceId;
    @Override
    public AiSingPlayerDestroyReq fromMap(HippyMap map) {
        AiSingPlayerDestroyReq obj = new AiSingPlayerDestroyReq();
        obj.mid = map.getString("mid");
        obj.type = map.getLong("type");
        obj.strTrainTaskId = map.getString("strTrainTaskId");
        // The nested model info is converted only when present, so a missing key leaves
        // stCliModelInfo null.
        HippyMap stCliModelInfoEvvivoMap = map.getMap("stCliModelInfo");
        if (stCliModelInfoEvvivoMap != null) {
            obj.stCliModelInfo = new AiSingPlayerCliModelInfo().fromMap(stCliModelInfoEvvivoMap);
        }
        obj.instanceId = map.getString("instanceId");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("mid", mid);
        map.pushLong("type", type);
        map.pushString("strTrainTaskId", strTrainTaskId);
        // Needs stCliModelInfo set, because its toMap is called with no check.
        map.pushMap("stCliModelInfo", stCliModelInfo.toMap());
        map.pushString("instanceId", instanceId);
        return map;
    }

}
