/*
 * Request pairing a numeric blocked value with a string instanceId, copied between a HippyMap and
 * a new instance under those exact keys.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PopSetBlockReq
  extends BaseRequest
{
  public Long blocked;
  public String instanceId;
  
  @Override
  public PopSetBlockReq fromMap(HippyMap map)
  {
    PopSetBlockReq req = new PopSetBlockReq();
    // blocked is a Long, not a Boolean, so it is read with getLong and pushed with pushLong.
    req.blocked = map.getLong("blocked");
    req.instanceId = map.getString("instanceId");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("blocked", this.blocked);
    map.pushString("instanceId", this.instanceId);
    return map;
  }
}
