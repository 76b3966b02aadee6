/*
 * Empty request: fromMap ignores the supplied map and returns a new instance, and toMap returns an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetPkInfoReq
  extends BaseRequest
{
  @Override
  public GetPkInfoReq fromMap(HippyMap map)
  {
    return new GetPkInfoReq();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
