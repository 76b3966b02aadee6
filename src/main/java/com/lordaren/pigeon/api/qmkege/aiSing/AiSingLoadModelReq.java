/*
 * Requests loading a scoring model for a training task, passing the task id and a nested
 * CliModelInfo, in the same shape as the has-model request.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****加载模型 输入参数
 */
public class AiSingLoadModelReq extends BaseRequest {
    /**
     * 训练任务id
     */
    public String strTrainTaskId;
    /**
     * 当前模型信息
     */
    public CliModelInfo stCliModelInfo;
    @Override
    public AiSingLoadModelReq fromMap(HippyMap map) {
        AiSingLoadModelReq obj = new AiSingLoadModelReq();
        obj.strTrainTaskId = map.getString("strTrainTaskId");
        // The nested model info is built through CliModelInfo.fromMap only if map holds it,
        // leaving the field null otherwise.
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
        // Requires a non-null stCliModelInfo.
        map.pushMap("stCliModelInfo", stCliModelInfo.toMap());
        return map;
    }

}
