/*
 * Carries no fields of its own; fromMap ignores the map and returns a new instance, and toMap
 * returns an empty HippyMap, writing neither code nor message.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenSelfUgcListRsp
  extends BaseResponse
{
  @Override
  public OpenSelfUgcListRsp fromMap(HippyMap map)
  {
    return new OpenSelfUgcListRsp();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
