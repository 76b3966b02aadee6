/*
 * Copies the inherited code and message between a HippyMap and a response object; fromMap builds a
 * new object instead of filling the one it is called on.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CloseRoomRsp
  extends BaseResponse
{
  @Override
  public CloseRoomRsp fromMap(HippyMap map)
  {
    CloseRoomRsp rsp = new CloseRoomRsp();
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
