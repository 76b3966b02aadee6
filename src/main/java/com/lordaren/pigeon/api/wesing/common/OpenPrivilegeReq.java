/*
 * Request carrying a boolean flag, hasOpen, and two numeric values, level and openType. Each is
 * copied between a HippyMap and a new instance under a key matching its field name.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenPrivilegeReq
  extends BaseRequest
{
  public Boolean hasOpen;
  public Long level;
  public Long openType;
  
  @Override
  public OpenPrivilegeReq fromMap(HippyMap map)
  {
    OpenPrivilegeReq req = new OpenPrivilegeReq();
    req.hasOpen = map.getBoolean("hasOpen");
    req.level = map.getLong("level");
    req.openType = map.getLong("openType");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushBoolean("hasOpen", this.hasOpen);
    map.pushLong("level", this.level);
    map.pushLong("openType", this.openType);
    return map;
  }
}
