/*
 * Carries no data: fromMap returns a new instance without reading the map, and toMap returns an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenSelfUgcListRequest
  extends BaseResponse
{
  @Override
  public OpenSelfUgcListRequest fromMap(HippyMap map)
  {
    return new OpenSelfUgcListRequest();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
