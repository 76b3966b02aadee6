/*
 * Carries a single instanceId identifying a player instance for the error callback, and converts
 * it to and from a HippyMap under that key.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * AISing 节目播放器错误回调 请求
 * @param instanceId 用来唯一确认一个播放器实例
 */
public class OnAiSingPlayerErrorReq extends BaseRequest {
  public String instanceId;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerErrorReq fromMap(HippyMap map) {
    // A new instance is built and returned, and the receiver is left unmodified.
    com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerErrorReq obj = new com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerErrorReq();

    obj.instanceId = map.getString("instanceId");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("instanceId", instanceId);
    return map;
  }
}
