/*
 * Request with one string field, from_page, which fromMap copies into a new instance and toMap
 * writes back under the same snake-case key.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenVisitorListPopRequest
  extends BaseRequest
{
  public String from_page;
  
  @Override
  public OpenVisitorListPopRequest fromMap(HippyMap map)
  {
    OpenVisitorListPopRequest request = new OpenVisitorListPopRequest();
    request.from_page = map.getString("from_page");
    return request;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("from_page", this.from_page);
    return map;
  }
}
