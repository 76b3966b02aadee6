/*
 * Asks whether a local model exists for a training task, sending the task id and the client's
 * model info as a nested CliModelInfo map.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****本地模型是否存在 输入参数
 */
public class AiSingHasModelReq extends BaseRequest {
    /**
     * 训练任务id
     */
    public String strTrainTaskId;
    /**
     * 当前客户端模型信息
     */
    public CliModelInfo stCliModelInfo;
    @Override
    public AiSingHasModelReq fromMap(HippyMap map) {
        AiSingHasModelReq obj = new AiSingHasModelReq();
        obj.strTrainTaskId = map.getString("strTrainTaskId");
        // A nested map is converted only when present; otherwise stCliModelInfo stays null.
        HippyMap stCliModelInfoEvvivoMap = map.getMap("stCliModelInfo");
        if (stCliModelInfoEvvivoMap != null) {
            obj.stCliModelInfo = new CliModelInfo().fromMap(stCliModelInfoEvvivoMap);
        }
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("strTrainTaskId", strTrainTaskId);
        // toMap needs stCliModelInfo set, since it calls its toMap directly.
        map.pushMap("stCliModelInfo", stCliModelInfo.toMap());
        return map;
    }

}
