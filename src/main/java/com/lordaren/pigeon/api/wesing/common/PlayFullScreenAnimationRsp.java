/*
 * Response made of the inherited code and message only; fromMap creates a new object from the
 * "code" and "message" keys, and toMap writes those same two keys into a fresh HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PlayFullScreenAnimationRsp
  extends BaseResponse
{
  @Override
  public PlayFullScreenAnimationRsp fromMap(HippyMap map)
  {
    PlayFullScreenAnimationRsp rsp = new PlayFullScreenAnimationRsp();
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
