/*
 * Request with no fields: fromMap ignores its input and returns a fresh instance, and toMap yields
 * an empty HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CloseRoomReq
  extends BaseRequest
{
  @Override
  public CloseRoomReq fromMap(HippyMap map)
  {
    return new CloseRoomReq();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
