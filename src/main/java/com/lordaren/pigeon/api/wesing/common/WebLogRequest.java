/*
 * Request with a numeric level and a string message, copied between a HippyMap and a new instance
 * under the keys "level" and "message". Calling fromMap leaves the receiver's own values
 * unchanged.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WebLogRequest
  extends BaseRequest
{
  public Long level;
  public String message;
  
  @Override
  public WebLogRequest fromMap(HippyMap map)
  {
    WebLogRequest request = new WebLogRequest();
    request.level = map.getLong("level");
    request.message = map.getString("message");
    return request;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("level", this.level);
    map.pushString("message", this.message);
    return map;
  }
}
