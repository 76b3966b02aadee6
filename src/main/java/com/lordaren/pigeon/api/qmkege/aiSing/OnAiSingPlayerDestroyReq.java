/*
 * Carries a single instanceId identifying a player instance for the callback sent before it is
 * destroyed, and converts it to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * AISing 节目播放器销毁前回调 请求
 * @param instanceId 用来唯一确认一个播放器实例
 */
public class OnAiSingPlayerDestroyReq extends BaseRequest {
  public String instanceId;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerDestroyReq fromMap(HippyMap map) {
    // fromMap returns a fresh object, so the receiver stays as it was.
    com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerDestroyReq obj = new com.lordaren.pigeon.api.qmkege.aiSing.OnAiSingPlayerDestroyReq();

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
