/*
 * Request with no payload; fromMap returns a new empty instance without reading the map, and toMap
 * returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetLocalAccountListReq
  extends BaseRequest
{
  @Override
  public GetLocalAccountListReq fromMap(HippyMap map)
  {
    return new GetLocalAccountListReq();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
