/*
 * Holds the arguments of a stop request for one player instance and converts them to and from a
 * HippyMap keyed by the field names. fromMap reads the five keys into a fresh object, and toMap
 * writes the same keys, with the nested model info converted by its own fromMap and toMap.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * AISing 业务：AiSing节目播放器停止播放 请求
 * @param mid 歌曲id
 * @param type 歌曲类型
 * @param strTrainTaskId 歌曲 AI 模型的训练 id
 * @param stCliModelInfo 歌曲 AI 模型下载与缓存相关信息
 * @param instanceId 用来唯一确认一个播放器实例
 */
public class AiSingPlayerStopReq extends BaseRequest {
  public String mid;
  public Long type;
  public String strTrainTaskId;
  public AiSingPlayerCliModelInfo stCliModelInfo;
  public String instanceId;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.AiSingPlayerStopReq fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.AiSingPlayerStopReq obj = new com.lordaren.pigeon.api.qmkege.aiSing.AiSingPlayerStopReq();

    obj.mid = map.getString("mid");
    obj.type = map.getLong("type");
    obj.strTrainTaskId = map.getString("strTrainTaskId");
    // The nested object is created only when getMap returns a map, leaving stCliModelInfo null
    // otherwise.
    if(map.getMap("stCliModelInfo") != null) {
      obj.stCliModelInfo = new com.lordaren.pigeon.api.qmkege.aiSing.AiSingPlayerCliModelInfo().fromMap(map.getMap("stCliModelInfo"));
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
    // Calls toMap on stCliModelInfo without a check, so it must be set before serializing.
    map.pushMap("stCliModelInfo", stCliModelInfo.toMap());
    map.pushString("instanceId", instanceId);
    return map;
  }
}
