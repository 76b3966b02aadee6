/*
 * Response with no fields beyond the inherited code and message; fromMap reads both into a new
 * object and toMap writes them into a fresh HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WSQuickSendGiftRsp
  extends BaseResponse
{
  @Override
  public WSQuickSendGiftRsp fromMap(HippyMap map)
  {
    WSQuickSendGiftRsp rsp = new WSQuickSendGiftRsp();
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
