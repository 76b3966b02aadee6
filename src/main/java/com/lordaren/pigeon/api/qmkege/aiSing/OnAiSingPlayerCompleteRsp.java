package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * AISing 节目播放器播放结束回调 回包
 * @param mid 歌曲id
 * @param type 歌曲类型
 * @param strTrainTaskId 歌曲 AI 模型的训练 id
 * @param modelVersion 歌曲 AI 模型版本号
 * @param code 错误码
 * @param message 错误码描述信息
 */
public class OnAiSingPlayerCompleteRsp extends BaseResponse {
  /**
   * The reply carries the song and model identity but no instanceId.
   */
  public String mid;
  public Long type;
  public String strTrainTaskId;
  /**
   * Version of the song's AI model, carried as a Long.
   */
  public Long modelVersion;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerCompleteRsp fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerCompleteRsp obj = new com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerCompleteRsp();

    obj.mid = map.getString("mid");
    obj.type = map.getLong("type");
    obj.strTrainTaskId = map.getString("strTrainTaskId");
    obj.modelVersion = map.getLong("modelVersion");
    obj.code = map.getLong("code");
    obj.message = map.getString("message");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("mid", mid);
    map.pushLong("type", type);
    map.pushString("strTrainTaskId", strTrainTaskId);
    map.pushLong("modelVersion", modelVersion);
    map.pushLong("code", code);
    map.pushString("message", message);
    return map;
  }
}
