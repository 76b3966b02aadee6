/*
 * Asks for a player's state, identified by user mid, a Long type, the training task id, the player
 * instance id, and the client model info nested as an AiSingPlayerCliModelInfo map. Field for
 * field it matches the destroy request.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl-aiSing播放器模块*****获取播放器状态 输入参数
 */
public class AiSingPlayerGetStateReq extends BaseRequest {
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
    public AiSingPlayerGetStateReq fromMap(HippyMap map) {
        AiSingPlayerGetStateReq obj = new AiSingPlayerGetStateReq();
        obj.mid = map.getString("mid");
        obj.type = map.getLong("type");
        obj.strTrainTaskId = map.getString("strTrainTaskId");
        // Only a present nested map is turned into an AiSingPlayerCliModelInfo through its
        // fromMap; otherwise the field stays null.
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
        // stCliModelInfo must be non-null here, as toMap is called on it directly.
        map.pushMap("stCliModelInfo", stCliModelInfo.toMap());
        map.pushString("instanceId", instanceId);
        return map;
    }

}
