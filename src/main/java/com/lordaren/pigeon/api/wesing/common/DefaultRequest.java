/*
 * Fieldless request: fromMap discards the given map and returns a new instance, while toMap always
 * produces an empty HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest
  extends BaseRequest
{
  @Override
  public DefaultRequest fromMap(HippyMap map)
  {
    return new DefaultRequest();
  }
  
  @Override
  public HippyMap toMap()
  {
    return new HippyMap();
  }
}
